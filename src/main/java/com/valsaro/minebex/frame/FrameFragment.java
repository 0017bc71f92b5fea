/*
 * Fragment version of the activity base. It creates the request manager and the view strategy in
 * onCreate, builds its view from the strategy in onCreateView, and serves as the FrameView host
 * the manager calls back into. The manager and strategy last as long as the fragment, while
 * onDestroyView finishes all tracked requests and destroys the strategy. The start-up delay is set
 * on the manager each time the view is created.
 */
package com.valsaro.minebex.frame;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.ListExposureTracker3;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.frame.adapter.AnalyseProvider;
import com.valsaro.minebex.frame.viewstrategy.NullViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FrameFragment extends BaseFragment implements FrameView {

    private RequestManager requestManager;
    private ViewStrategy viewStrategy;
    /**
     * When true, the first request after each view creation is posted 200 ms late.
     */
    private boolean delayLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = new RequestManager.DefaultRequestManager(this);
        viewStrategy = createViewStrategy();
        viewStrategy.setRequestHandler(requestManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The delay is one-shot because addRequest resets it to 0 after posting. Example: with a
        // delay of 200, two requests added in a row run after 200 ms and at once.
        if (delayLoading)
            requestManager.setDelay(200);
        else
            requestManager.setDelay(0);

        // The strategy builds the whole view, which becomes mFragmentView and the fragment's root.
        mFragmentView = viewStrategy.createView(inflater, container);
        return mFragmentView;
    }

    /**
     * Public here, unlike the activity's protected reload.
     */
    public final void reload() {
        viewStrategy.refresh();
    }

    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        requestManager.addRequest(request);
    }

    @Override
    public void finishRequest(BaseApiRequest request) {
        requestManager.cancelRequest(request);
    }

    protected ViewStrategy createViewStrategy() {
        return new NullViewStrategy();
    }

    @Override
    public final EmptyView getEmptyView() {
        return viewStrategy.getEmptyView();
    }

    @Override
    public final PullToRefreshBase getRefreshView() {
        return viewStrategy.getRefreshView();
    }

    @Override
    public final View.OnClickListener getRetryListener() {
        // A new listener on each call; a click re-runs the strategy's refresh.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        // Same choice as the activity: the tracker follows the refresh view's type, and any other
        // type returns null.
        if (getRefreshView() instanceof AutoLoadMoreListView) {
            List<PageListener> list = new ArrayList<>();
            PageListener pageListener = new ListExposureTracker((AutoLoadMoreListView) getRefreshView());
            list.add(pageListener);
            return list;
        } else if (getRefreshView() instanceof PullToRefreshRecyclerView) {
            List<PageListener> list = new ArrayList<>();
            PageListener pageListener = new ListExposureTracker3((PullToRefreshRecyclerView) getRefreshView());
            list.add(pageListener);
            return list;
        }

        return null;
    }

    @Override
    public List<PageComponent> getPageComponents() {
        // A one-item list only when the strategy is an AnalyseProvider with a non-null component;
        // otherwise null.
        if (viewStrategy instanceof AnalyseProvider && ((AnalyseProvider) viewStrategy).getAnalyse() != null) {
            List<PageComponent> list = new ArrayList<>();
            list.add(((AnalyseProvider) viewStrategy).getAnalyse());
            return list;
        }

        return null;
    }

    @Override
    public void onDestroyView() {
        // Runs before super. The manager itself is kept and reused if the view is created again.
        requestManager.cancelAll();
        viewStrategy.destroy();

        super.onDestroyView();
    }

    @Override
    public final Dialog showLoading(LoadingRequest request) {
        // Built on the host activity's context and returned without being shown.
        LoadingDialog loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme);
        loadingDialog.setMessage(request.getLoadingText());
        return loadingDialog;
    }

    @Override
    public final void handleError(Exception e) {
        ErrorHandler.handleError(e);
    }

    @Override
    public Map<String, Object> getFrameParams() {
        // No extra parameters by default.
        return null;
    }
}
