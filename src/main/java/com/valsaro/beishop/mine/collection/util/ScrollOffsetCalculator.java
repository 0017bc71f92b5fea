/*
 * Estimates how far a RecyclerView with a LinearLayoutManager has scrolled by caching the measured
 * height of each item position as it becomes visible. computeScrollOffset first records heights
 * for the visible positions. It then sums the cached heights above the first visible item and adds
 * how far that item has slid past the top. It also remembers the position of a visible view tagged
 * guessulike_title.
 */
package com.valsaro.beishop.mine.collection.util;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.HashMap;

/**
 * RecyclerView 滑动距离的计算器
 *
 */
public final class ScrollOffsetCalculator {

    /* recyclerview 的弱引用*/
    public WeakReference<RecyclerView> recyclerViewRef;

    /* 当前的View */
    private View currentView;

    /* 各position对应item高度的缓存 */
    public Map<Integer, Integer> heightCache;

    /* 当前item的高度 */
    private int itemHeight = 0;

    /* 上一次的顶部的位置 */
    public int lastFirstPosition;

    private LinearLayoutManager layoutManager;

    /* 猜你喜欢标题的position */
    public int guessTitlePosition;

    public ScrollOffsetCalculator parent;

    public ScrollOffsetCalculator() {

    }

    /**
     * The RecyclerView must already have a LinearLayoutManager, or the cast fails. Only this
     * constructor sets up the cache and the layout manager that computeScrollOffset reads.
     */
    public ScrollOffsetCalculator(RecyclerView view) {
        recyclerViewRef = new WeakReference<>(view);
        heightCache = new HashMap<>();
        lastFirstPosition = 0;
        layoutManager = (LinearLayoutManager) recyclerViewRef.get().getLayoutManager();
    }

    /**
     * 计算出的高度=所有隐藏的View的高度+ 当前item滑出的高度
     * guesstitle则是自定义布局，需要在布局中设置tag : guessulike_title
     */
    public synchronized int computeScrollOffset() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
            currentView = layoutManager.findViewByPosition(position);
            if (currentView != null) {
                String tag = currentView != null && currentView.getTag() != null ? currentView
                        .getTag().toString() : "";
                if (TextUtils.equals("guessulike_title", tag)) {
                    guessTitlePosition = position;
                }
                // Heights are cached once per position and never refreshed. A zero height, as for
                // a view not yet laid out, stops the scan so that no zero is stored.
                if (!heightCache.containsKey(position)) {
                    itemHeight = 0;
                    itemHeight += currentView.getHeight();
                    if (itemHeight == 0) {
                        break;
                    }
                    heightCache.put(position, itemHeight);
                }
            }

        }
        int scrollY = 0;
        // Positions above the first visible item that were never cached add nothing. Example:
        // cached heights 100 and 200 for positions 0 and 1, with position 2 first visible at top
        // -30, give 300 - (-30) = 330.
        for (int i = 0; i < firstVisibleItemPosition; i++) {
            if (heightCache.get(i) != null) {
                scrollY += heightCache.get(i);
            }
        }
        if (firstVisibleItemPosition != lastFirstPosition) {
            lastFirstPosition = firstVisibleItemPosition;
        }
        View firstChild = layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (firstChild != null) {
            return scrollY - firstChild.getTop();
        }
        return scrollY;
    }
}
