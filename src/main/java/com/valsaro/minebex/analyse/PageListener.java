/*
 * Callbacks that take the PageInfo of a page starting or stopping.
 */
package com.valsaro.minebex.analyse;

public interface PageListener {

    void onPageStart(PageInfo page);

    void onPageStop(PageInfo page);

}
