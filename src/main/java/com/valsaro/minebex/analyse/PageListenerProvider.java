/*
 * Lets an owner supply its listeners instead of reflective field scanning.
 */
package com.valsaro.minebex.analyse;

import java.util.List;

public interface PageListenerProvider {

    List<PageListener> getPageListener();

}
