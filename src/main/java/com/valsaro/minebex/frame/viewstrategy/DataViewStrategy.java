/*
 * Base for pages that load one unpaged list: refresh asks the subclass for a request, marks it
 * with loading type 3 while the local list is still empty, attaches the stored callback and queues
 * it on the injected RequestManager. Nothing is queued when createRequest returns null, and
 * setRequestHandler must run before any refresh that yields a request.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 不考虑页面分页的页面策略
 */
public abstract class DataViewStrategy<D, M extends ListContainer<D>> implements ViewStrategy {

    private RequestManager requestHandler;

    private List<D> dataList = new ArrayList<>();

    private ResultCallback<M> requestListener;

    @Override
    public final void refresh() {

        LoadingRequest<M> request = createRequest();
        if (request != null) {

            if (dataList.isEmpty()) {
                request.setLoadingType(3);
            }
            request.setRequestListener(requestListener);
            requestHandler.addRequest(request);

        }

    }

    protected abstract LoadingRequest<M> createRequest();

    /**
     * 注入Request
     */
    @Override
    public final void setRequestHandler(RequestManager requestHandler) {
        this.requestHandler = requestHandler;
    }

}
