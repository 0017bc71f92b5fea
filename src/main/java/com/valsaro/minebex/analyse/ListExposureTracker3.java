/*
 * Reports a list_show event when a page stops, listing the ids of list items seen since the
 * previous stop. The visible range of each PullToRefreshRecyclerView is kept in a static weak map,
 * so trackers built for the same view share one VisiblePosition and the range outlives any one
 * tracker. onPageStop reads the page map, and fillExposureParams widens the current range by the
 * stored one and then stores the current range. The event is sent only when ids were found.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.layout.LayoutPositionUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表曝光监听：页面停止时上报可见区域（含上次记录到本次之间滑动经过）的 item id
 */
@Deprecated
public final class ListExposureTracker3 implements PageListener {

    private WeakReference<PullToRefreshRecyclerView> viewRef;
    /**
     * Weak keys let a view and its stored range be collected once the view is gone.
     */
    private static WeakHashMap<PullToRefreshRecyclerView, VisiblePosition> scrollStates = new WeakHashMap<>();
    private VisiblePosition scrollState;
    private Map extras;

    public ListExposureTracker3(PullToRefreshRecyclerView view) {
        viewRef = new WeakReference<>(view);
        if (scrollStates.get(view) == null) {
            scrollStates.put(view, new VisiblePosition());
        }
        scrollState = scrollStates.get(view);
    }

    private boolean fillExposureParams(Map map) {
        RecyclerView rv = viewRef.get().getRefreshableView();
        if (rv == null || rv.getAdapter() == null) {
            return false;
        }

        boolean needSend = false;
        if (rv.getAdapter() instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) rv.getAdapter();
            // Layout positions count the header row, so one is subtracted to get adapter indexes;
            // with a header showing, first can come out as -1.
            int last = LayoutPositionUtils.getLastVisiblePosition(rv.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);
            int first = LayoutPositionUtils.getFirstVisiblePosition(rv.getLayoutManager()) - (adapter.hasHeader() ? 1 : 0);
            // The clamp applies only when an item is visible, so an empty or header-only list
            // keeps its negative indexes.
            if (last >= 0) first = Math.max(0, first);

            String ids, recom_ids;
            //判定是否一样的状态（上次停留第一个可见item，这次第一个可见item判定）
            if (scrollState.lastIndex == last && scrollState.firstIndex == first) { //没有滑动,只采集一组数据
                ids = adapter.collectIds(first, last);
                recom_ids = adapter.collectRecomIds(first, last);
            } else if (first <= scrollState.firstIndex && last <= scrollState.lastIndex) { //上翻，值包含所有滑动过的 last
                ids = adapter.collectIds(first, scrollState.lastIndex);
                recom_ids = adapter.collectRecomIds(first, scrollState.lastIndex);
            } else { //下翻，值包含所有滑动过的 first
                ids = adapter.collectIds(scrollState.firstIndex, last);
                recom_ids = adapter.collectRecomIds(scrollState.firstIndex, last);
            }

            scrollState.lastIndex = last;
            scrollState.firstIndex = first;

            if (!TextUtils.isEmpty(ids)) {
                needSend = true;
                map.put("ids", ids);
            }
            if (!TextUtils.isEmpty(recom_ids)) {
                try {
                    map.put("recom_id", recom_ids.split(",")[0]);
                } catch (Exception ignored) {
                }
                map.put("recom_ids", recom_ids);
            }
        }

        return needSend;
    }

    @Override
    public final void onPageStart(PageInfo pageInfo) {

    }

    @Override
    public final void onPageStop(PageInfo pageInfo) {
        if (viewRef.get() == null) return;

        Map params = pageInfo.toMap();
        boolean hasData = fillExposureParams(params);
        // Extras are merged after the item ids, so an extras key with the same name replaces them.
        if (extras != null) params.putAll(extras);
        if (hasData) AnalyseManager2.getTracker().onEventWithParams("list_show", params);
    }
}
