package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.views.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A page that loads its whole data in one request: refresh hands the request to the page's request manager. */
@RunWith(RobolectricTestRunner.class)
public class RequestViewStrategyTest {

    @Test
    public void refreshSendsThePagesRequestThroughItsManager() {
        List<LoadingRequest> sent = new ArrayList<>();
        BaseApiRequest<Object> request = new BaseApiRequest<>();
        RequestViewStrategy<Object> strategy = new RequestViewStrategy<Object>() {
            protected LoadingRequest<Object> createRequest() { return request; }
            public View createView(LayoutInflater inflater, ViewGroup container) { return null; }
            public EmptyView getEmptyView() { return null; }
            public void destroy() { }
            public PullToRefreshBase getRefreshView() { return null; }
        };
        strategy.setRequestHandler(collectInto(sent));
        strategy.refresh();
        assertEquals(1, sent.size());
        assertEquals(3, request.getLoadingType());
    }

    @Test
    public void aDataPagesRefreshSendsItsRequestThroughItsManager() {
        List<LoadingRequest> sent = new ArrayList<>();
        BaseApiRequest<ListContainer<Object>> request = new BaseApiRequest<>();
        DataViewStrategy<Object, ListContainer<Object>> strategy = new DataViewStrategy<Object, ListContainer<Object>>() {
            protected LoadingRequest<ListContainer<Object>> createRequest() { return request; }
            public View createView(LayoutInflater inflater, ViewGroup container) { return null; }
            public EmptyView getEmptyView() { return null; }
            public void destroy() { }
            public PullToRefreshBase getRefreshView() { return null; }
        };
        strategy.setRequestHandler(collectInto(sent));
        strategy.refresh();
        assertEquals(1, sent.size());
        assertEquals(3, request.getLoadingType());
    }

    /** A request manager that keeps what it is handed. */
    private static RequestManager collectInto(List<LoadingRequest> sent) {
        return new RequestManager() {
            public <T> void addRequest(LoadingRequest<T> r) { sent.add(r); }
            public void setDelay(int delay) { }
            public void cancelRequest(LoadingRequest r) { }
            public void cancelAll() { }
        };
    }
}
