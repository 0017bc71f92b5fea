/*
 * Request the manager tracks: the tag detects duplicates, the callback annotation selects host
 * methods, and finish and isFinish mark it done.
 */
package com.valsaro.minebex.frame;

import com.valsaro.minebex.net.ResultCallback;

public interface LoadingRequest<T> {

    int getLoadingType();

    String getTag();

    String getCallBackAnnotation();

    void setLoadingType(int type);

    ResultCallback<T> getRequestListener();

    LoadingRequest setRequestListener(ResultCallback<T> listener);

    boolean isFinish();

    void finish();

    boolean needCancelLast();

    String getLoadingText();
}
