/*
 * Single-method generic callback that delivers one result value of type T.
 */
package com.valsaro.beishop.home.detail.callback;

public interface ResultCallback<T> {

    void accept(T data);

}
