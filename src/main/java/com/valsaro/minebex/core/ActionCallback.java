/*
 * Reports a route action's outcome: a result on success, an error, or completion.
 */
package com.valsaro.minebex.core;

public interface ActionCallback {
    void onSuccess(Object result);        //成功
    void onError();        //失败
    void onComplete();
}
