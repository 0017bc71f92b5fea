/*
 * Loads the followed-item list page by page into a HomeConcernAdapter and keeps the empty message,
 * the frequent-brand strip and the update tip in step with each response. refresh resets paging
 * and calls loadConcernList, which enqueues a request for the current page. A successful response
 * clears the adapter when it is for page 1, advances page and appends rows. page, loadedCount and
 * hasMore carry over between calls, and ConcernListener hears when the first page, a later page or
 * the last page has loaded.
 */
package com.valsaro.beishop.home.home.viewmodule.concern;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dovar.dtoast.c;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeConcernAdapter;
import com.valsaro.beishop.home.home.dialog.UpdateTipsPopup;
import com.valsaro.beishop.home.home.model.HomeConcernList;
import com.valsaro.beishop.home.home.model.HomeConcernModel;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.GetConcernListRequest;
import com.valsaro.beishop.home.home.view.concern.FrequentBrandView;
import com.valsaro.beishop.home.home.viewmodule.BaseModule;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class ConcernViewModule extends BaseModule<HomeProductModel> {

    /**
     * The next page to request. It starts at 1 and rises only on a successful response, so it
     * holds 2 once the first page succeeds.
     */
    int page = 1;
    /**
     * Running total of rows received since the last refresh. It is passed to onLoadedAll and
     * decides whether a middle-title row is added.
     */
    int loadedCount = 0;
    boolean hasMore = false;
    private TextView emptyView;
    private FrequentBrandView frequentBrandView;

    public HomeConcernAdapter adapter;
    public ConcernListener listener;

    public ConcernViewModule(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        emptyView = (TextView) rootView.findViewById(R.id.tv_empty_desc);
        frequentBrandView = rootView.findViewById(R.id.view_frequent_brand_view);
    }

    public void refresh() {
        page = 1;
        loadedCount = 0;
        loadConcernList();
    }

    public void loadConcernList() {
        GetConcernListRequest request = new GetConcernListRequest();
        request.setPage(page);
        request.setRequestListener(new ResultCallback<HomeConcernList>() {
            @Override
            public void onSuccess(HomeConcernList result) {
                // A null or unsuccessful result leaves page, the rows and the views untouched.
                if (result != null && result.mSuccess) {
                    if (page == 1) {
                        adapter.clearItems();
                    }
                    page++;
                    if (result.mHomeConcernList != null) {
                        adapter.pageTrackData = result.mPageTrackData;
                        loadedCount += result.mHomeConcernList.size();
                        adapter.addAll(result.mHomeConcernList);
                    }
                    // The middle title is appended as a style-type-1 row after the data, and
                    // adapter.offset grows by one for each such row. No title row is added while
                    // nothing has been loaded.
                    if (result.mMiddleTitle != null && loadedCount != 0) {
                        HomeConcernModel concernModel = new HomeConcernModel();
                        concernModel.mMiddleTitle = result.mMiddleTitle;
                        concernModel.mStyleType = 1;
                        adapter.addItem(concernModel);
                        adapter.offset = adapter.offset + 1;
                    }
                    hasMore = result.mHasMore;
                    // The empty message shows only when this page brought no rows and the server
                    // sent a message. For example, a page-2 response with an empty list and a
                    // message also shows it.
                    if ((result.mHomeConcernList != null && !result.mHomeConcernList.isEmpty())
                            || TextUtils.isEmpty(result.mEmptyMessage)) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setText(result.mEmptyMessage);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    frequentBrandView.bindData(result.mFrequentBrands);
                    if (!TextUtils.isEmpty(result.mUpdateTips)) {
                        // Waits one second before showing the tip, which is read from the same
                        // result object.
                        rootView.postDelayed(() -> showUpdateTips(result), 1000);
                    }
                    if (!hasMore && listener != null) {
                        listener.onLoadedAll(loadedCount);
                    }
                }
            }

            @Override
            public void onComplete() {
                // page is raised to 2 only if the first request succeeded, so 2 here means the
                // first page has just loaded. Any other value is reported as a finished load-more.
                if (page == 2) {
                    listener.onFirstPageLoaded();
                    listener.onPageLoaded();
                } else {
                    listener.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                c.a(context, e.toString());
            }
        });
        NetClient.enqueue2(request);
    }

    private void showUpdateTips(HomeConcernList result) {
        UpdateTipsPopup popup = new UpdateTipsPopup(context, result.mUpdateTips);
        View anchor = rootView;
        // Shows nothing when the tip text is empty or rootView has no window token, that is, when
        // it is not attached to a window.
        if (!TextUtils.isEmpty(popup.getText()) && anchor != null && anchor.getApplicationWindowToken() != null) {
            // The y offset is -(half the screen height - 240dp). For example, a 2000px screen with
            // 240dp at 720px gives -280.
            popup.showAtLocation(anchor, 1, 0, -(CommonUtil.getScreenHeight(popup.getContext()) / 2 - BeidianUtils.dpToPx(240.0F)));
            // 2秒后触发定时回调
            popup.setDisposable(Observable.timer(2L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UpdateTipsPopup.TimerConsumer(popup)));
        }
    }

    public interface ConcernListener {
        void onFirstPageLoaded();

        void onLoadedAll(int loadedCount);

        void onPageLoaded();

        void onLoadMoreComplete();
    }
}
