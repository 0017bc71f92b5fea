/*
 * Operation that takes three arguments of independent types and returns nothing.
 */
package com.valsaro.beishop.home.detail.callback;

public interface TriConsumer<T, U, V> {
    void accept(T t, U u, V v);
}
