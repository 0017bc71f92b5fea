/*
 * Generic interface with two type parameters and no methods.
 */
package com.valsaro.minebex.hbhotplugui.core;

public interface Converter<T, R> {
}
