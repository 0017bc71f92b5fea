/*
 * Base for pages loaded by one request: refresh always marks the request with loading type 3,
 * unlike the list strategies that do so only while empty, then attaches the stored callback and
 * queues it. A null request from createRequest is skipped, and setRequestHandler must run first.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.net.ResultCallback;

/**
 * 请求整体数据的页面策略
 */
public abstract class RequestViewStrategy<D> implements ViewStrategy {

    private ResultCallback<D> requestListener;

    private RequestManager requestHandler;

    @Override
    public final void refresh() {
        LoadingRequest<D> request = createRequest();
        if (request != null) {
            request.setLoadingType(3);
            request.setRequestListener(requestListener);
            requestHandler.addRequest(request);
        }
    }

    protected abstract LoadingRequest<D> createRequest();

    /**
     * 注入Request
     */
    @Override
    public final void setRequestHandler(RequestManager requestHandler) {
        this.requestHandler = requestHandler;
    }

}
