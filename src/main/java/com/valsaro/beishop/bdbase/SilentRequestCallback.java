/*
 * ResultCallback whose success, error and completion handlers all ignore their input.
 */
package com.valsaro.beishop.bdbase;

import com.valsaro.minebex.net.ResultCallback;

/**
 * 静默请求返回
 */
public final class SilentRequestCallback implements ResultCallback {
    @Override
    public void onSuccess(Object record) { }
    @Override
    public void onError(Exception error) {}
    @Override
    public void onComplete() {}
}
