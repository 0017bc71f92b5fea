/*
 * Exposes a list of PageComponent objects through its single method.
 */
package com.valsaro.minebex.analyse;

import java.util.List;

public interface PageComponentHolder {

    List<PageComponent> getPageComponents();

}
