/*
 * Host contract the request framework calls back into for retry clicks, empty and pull-to-refresh
 * views, loading dialogs, error handling and page parameters.
 */
package com.valsaro.minebex.frame;

import android.app.Dialog;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.views.EmptyView;

import java.util.Map;

public interface FrameView {

    View.OnClickListener getRetryListener();

    EmptyView getEmptyView();

    PullToRefreshBase getRefreshView();

    Dialog showLoading(LoadingRequest request);

    void handleError(Exception e);

    Map<String, Object> getFrameParams();

}
