/*
 * ResultCallback base that gives onComplete an empty body, so subclasses implement only the other
 * callbacks.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.net.ResultCallback;

/**
 * desc: 对网络请求结果callback的空实现
 */

public abstract class SimpleListener<T> implements ResultCallback<T> {
    @Override
    public void onComplete() {
    }
}
