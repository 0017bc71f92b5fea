/*
 * Marker interface with no methods, used as the element type of PageComponentHolder.
 */
package com.valsaro.minebex.analyse;

public interface PageComponent {
}
