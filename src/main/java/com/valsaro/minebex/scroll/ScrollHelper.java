/*
 * Scrolls the list view found under a page view back to item 0, then leaves it offset pixels
 * further down. When animated, the offset is applied after a smooth scroll finishes; otherwise it
 * is set in one jump through the layout manager.
 */
package com.valsaro.minebex.scroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.scroll.model.ScrollTopModel;
import com.valsaro.minebex.weex.utils.NavBarUtils;
import com.taobao.weex.ui.view.listview.ExtendedLinearLayoutManager;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.utils.WXViewUtils;

/**
 * 页面滚动功能帮助类
 */

public final class ScrollHelper {

    public static void scrollToTop(final View view, ScrollTopModel model) {
        if (model == null) return;
        // view must be a ViewGroup because of this cast; if no list is found, nothing happens.
        final WXRecyclerView listView = NavBarUtils.getListView((ViewGroup) view);
        if (listView == null) return;
        // Converts model.offset from width-scaled units to pixels, truncating to an int.
        final int offsetPx = (int) WXViewUtils.getRealPxByWidth(model.offset);
        if (model.animated) {
            listView.smoothScrollToPosition(0);
            if (offsetPx != 0) {
                // The extra scrollBy runs in the end callback, so it starts from position 0 once
                // the smooth scroll stops; the listener is set only for a nonzero offset.
                listView.setOnSmoothScrollEndListener(new ExtendedLinearLayoutManager.OnSmoothScrollEndListener() {
                    @Override
                    public void onStop() {
                        listView.scrollBy(0, offsetPx);
                    }
                });
            }
        } else {
            RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
            // A negative offset puts item 0's top offsetPx above the list top, the same end state
            // as scrollBy(0, offsetPx) in the animated branch. Other layout managers are not
            // scrolled.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, -offsetPx);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(0, -offsetPx);
            }
        }
    }
}
