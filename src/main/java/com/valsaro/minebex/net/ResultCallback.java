package com.valsaro.minebex.net;

/**
 * Callback for an asynchronous result, with success, error and completion hooks.
 */
public interface ResultCallback<T> {

    void onSuccess(T t);

    void onError(Exception e);

    void onComplete();
}
