/*
 * Reports which list rows the user has seen, as a "list_show" analytics event sent when a page
 * stops. Trackers for the same list view share one VisiblePosition through a static map, so each
 * stop merges the newly visible rows with the range stored on the previous stop.
 * fillExposureParams turns that merged range into section names and ids from the
 * AnalyseBaseAdapter and saves the new range; onPageStop then adds extra params and a fallback
 * router before sending. onPageStart does nothing.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.minebex.common.analyse.AnalyseManager2;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class ListExposureTracker implements PageListener {

    /**
     * Weak keys let a list view be garbage-collected together with its saved range, while a
     * recreated tracker for the same view continues from the old range.
     */
    private static WeakHashMap<AutoLoadMoreListView, VisiblePosition> positionStates =
            new WeakHashMap<>();

    private WeakReference<AutoLoadMoreListView> listRef;
    private VisiblePosition positionState;
    private Map extraParams;

    public ListExposureTracker(AutoLoadMoreListView listView) {
        listRef = new WeakReference<>(listView);
        if (positionStates.get(listView) == null) {
            positionStates.put(listView, new VisiblePosition());
        }
        positionState = positionStates.get(listView);
    }

    private boolean fillExposureParams(Map params) {
        ListView listView = listRef.get().getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (listView == null || adapter == null) {
            return false;
        }
        // Unwraps the adapter that ListView uses when it has headers or footers, so the instanceof
        // check sees the real data adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof AnalyseBaseAdapter)) {
            return false;
        }

        AnalyseBaseAdapter analyseAdapter = (AnalyseBaseAdapter) adapter;
        // Subtracting the header count turns list positions into data indices: with one header and
        // rows 0..5 visible this gives -1..4.
        int lastVisibleHead = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        int firstVisibleHead = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        // 排除本身ListView可见的cell数与Adapter中数据项的偏差
        if (lastVisibleHead > 0) {
            // In that example the first index becomes 0, because the header row has no data item.
            firstVisibleHead = Math.max(0, firstVisibleHead);
        }
        if (firstVisibleHead < analyseAdapter.getCount() && lastVisibleHead >= analyseAdapter.getCount()) {
            // A visible footer can push the last index past the data: with 10 items and a last
            // index of 11 it becomes max(first, 9).
            lastVisibleHead = Math.max(firstVisibleHead, analyseAdapter.getCount() - 1);
        }

        String ids;
        String recommendId;
        // Example: if the previous range is 0..4 and the current one is 3..8, the else branch
        // reports 0..8; going from 5..9 up to 2..6 takes the second branch and reports 2..9.
        if (positionState.lastIndex == lastVisibleHead
                && positionState.firstIndex == firstVisibleHead) {
            // 无滚动和滚动后又滚动回去时的情况
            ids = analyseAdapter.getSectionName(firstVisibleHead, lastVisibleHead);
            recommendId = analyseAdapter.getSectionId(firstVisibleHead, lastVisibleHead);
        } else if (firstVisibleHead <= positionState.firstIndex
                && lastVisibleHead <= positionState.lastIndex) {
            // 向上翻的情况
            ids = analyseAdapter.getSectionName(firstVisibleHead, positionState.lastIndex);
            recommendId = analyseAdapter.getSectionId(firstVisibleHead, positionState.lastIndex);
        } else {
            // 向下翻或到底了的情况
            ids = analyseAdapter.getSectionName(positionState.firstIndex, lastVisibleHead);
            recommendId = analyseAdapter.getSectionId(positionState.firstIndex, lastVisibleHead);
        }
        // 更新位置信息
        positionState.lastIndex = lastVisibleHead;
        // Saved only after the lookup, so the next stop merges against this range.
        positionState.firstIndex = firstVisibleHead;

        boolean canShow = true;
        if (!TextUtils.isEmpty(ids)) {
            params.put("ids", ids);
        } else {
            // Without section names no event is sent, although recommendation ids may still be
            // added to params.
            canShow = false;
        }
        if (!TextUtils.isEmpty(recommendId)) {
            try {
                // recom_id keeps only the first comma-separated id, so "a,b" gives "a"; recom_ids
                // keeps the whole string.
                params.put("recom_id", recommendId.split(",")[0]);
            } catch (Exception e) {
            }
            params.put("recom_ids", recommendId);
        }
        return canShow;
    }

    @Override
    public final void onPageStop(PageInfo pageInfo) {
        if (listRef.get() != null) {
            Map params = pageInfo.toMap();
            boolean canShow = fillExposureParams(params);
            if (extraParams != null) {
                // Added after the exposure fields, so matching keys in extraParams replace them.
                params.putAll(extraParams);
            }

            Object router = params.get("router");
            if (router == null || (router instanceof String && TextUtils.isEmpty(
                    (CharSequence) router))) {
                // A null or empty router falls back to the router of PageSessionManager's current
                // page.
                params.put("router", PageSessionManager.getInstance().currentPage.router);
            }

            if (canShow) {
                AnalyseManager2.getTracker().onEventWithParams("list_show", params);
            }
        }
    }

    @Override
    public final void onPageStart(PageInfo pageInfo) {

    }
}
