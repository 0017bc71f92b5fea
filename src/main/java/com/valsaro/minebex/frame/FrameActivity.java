/*
 * Activity base that connects a DefaultRequestManager and a ViewStrategy, with itself as the
 * FrameView host. Subclasses pick the strategy through createViewStrategy. Requests added through
 * addRequestToQueue go through the manager, which reads the empty view, refresh view, loading
 * dialog and error handling back from this activity. onDestroy finishes every tracked request and
 * destroys the strategy before the activity is torn down.
 */
package com.valsaro.minebex.frame;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.ListExposureTracker3;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.base.R;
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

public abstract class FrameActivity extends BaseSwipeBackActivity implements FrameView {

    /**
     * Both are created in onCreate, and every method below relies on that having run.
     */
    private RequestManager requestManager;
    private ViewStrategy viewStrategy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = new RequestManager.DefaultRequestManager(this);
        viewStrategy = createViewStrategy();
        // The strategy gets the same manager the activity uses, so requests from both share one
        // tag map.
        viewStrategy.setRequestHandler(requestManager);
        // With the default NullViewStrategy, no view is created here and initToolbar is not
        // called.
        if (!(viewStrategy instanceof NullViewStrategy)) {
            View view = viewStrategy.createView(getLayoutInflater(), null);
            initToolbar(0, view);
        }
    }

    protected final void reload() {
        viewStrategy.refresh();
    }

    @Override
    public void onDestroy() {
        // Requests are finished and the latest queued task is removed before the strategy and the
        // activity are torn down.
        requestManager.cancelAll();
        viewStrategy.destroy();
        super.onDestroy();
    }

    /**
     * Override to supply a real strategy; it is called once from onCreate.
     */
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
    public void addRequestToQueue(BaseApiRequest request) {
        requestManager.addRequest(request);
    }

    @Override
    public void finishRequest(BaseApiRequest request) {
        requestManager.cancelRequest(request);
    }

    @Override
    public final Dialog showLoading(LoadingRequest request) {
        // The dialog is built and given the request's text but is not shown here; the caller gets
        // it.
        LoadingDialog loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
        loadingDialog.setMessage(request.getLoadingText());
        return loadingDialog;
    }

    @Override
    public final void handleError(Exception e) {
        ErrorHandler.handleError(e);
    }

    @Override
    public final View.OnClickListener getRetryListener() {
        // Each call returns a new listener whose click re-runs the strategy's refresh.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        // The tracker follows the refresh view's type: AutoLoadMoreListView gets
        // ListExposureTracker and PullToRefreshRecyclerView gets ListExposureTracker3. Any other
        // type, or no view, returns null rather than an empty list.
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
        // Returns a one-item list only when the strategy is an AnalyseProvider with a non-null
        // component; otherwise it returns null.
        if (viewStrategy instanceof AnalyseProvider && ((AnalyseProvider) viewStrategy).getAnalyse() != null) {
            List<PageComponent> list = new ArrayList<>();
            list.add(((AnalyseProvider) viewStrategy).getAnalyse());
            return list;
        }

        return null;
    }

    @Override
    public Map<String, Object> getFrameParams() {
        // No parameters by default; subclasses override this to supply them.
        return null;
    }
}
