/*
 * Helpers for a Weex navigation bar. They find the first list view inside a view tree and convert
 * configured title color, title size and bar dimensions into Android values, using defaults for
 * missing input.
 */
package com.valsaro.minebex.weex.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.CommonUtil;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayDeque;
import java.util.Queue;

public final class NavBarUtils {


    private NavBarUtils() {
    }

    /**
     * Returns null when root is null or no WXRecyclerView exists below it.
     */
    public static WXRecyclerView getListView(ViewGroup view) {
        return recursion(view);
    }


    /**
     * 广度优先遍历，查找第一个WXRecyclerView
     */
    private static WXRecyclerView recursion(ViewGroup root) {

        if (root != null) {
            // Breadth-first order means the match found is the shallowest WXRecyclerView, and the
            // first one in child order at that depth.
            Queue<ViewGroup> queue = new ArrayDeque<>();
            queue.offer(root);

            while (!queue.isEmpty()) {
                
                ViewGroup container = queue.poll();

                if (container.getChildCount() > 0) {
                    for (int i = 0; i < container.getChildCount(); i++) {
                        View child = container.getChildAt(i);
                        // Only ViewGroups are examined and queued; a WXRecyclerView is returned at
                        // once without searching inside it.
                        if (child instanceof ViewGroup) {
                            if (child instanceof WXRecyclerView) {
                                return (WXRecyclerView) child;
                            } else {
                                queue.offer((ViewGroup) child);
                            }
                        }

                    }
                }

            }
        }

        return null;
    }


    private static final int DEFAULT_TEXT_SIZE = 16;

    public static int getTitleTextColor(String titleColor) {

        // A null or empty color falls back to #3d3d3d, and so does any string Color.parseColor
        // rejects, such as "red1".
        String temp_titleTextColor = TextUtils.isEmpty(titleColor) ? "#3d3d3d" : titleColor;

        try {
            return Color.parseColor(temp_titleTextColor);
        } catch (Exception ex) {
            ex.printStackTrace();
            return Color.parseColor("#3d3d3d");
        }
    }

    public static int getNavBarRealPx(int size) {
        // Zero stays zero; any other size is scaled by Weex's viewport-width conversion.
        return size == 0 ? 0 : (int) WXViewUtils.getRealPxByWidth(size);
    }

    public static int getTitleTextSize(int titleSize) {
        // The configured size is halved before the dp conversion, so 32 becomes 16 dp and 1
        // becomes 0 through integer division; 0 uses the 16 dp default.
        return CommonUtil.dpToPxAppContext(titleSize == 0 ? DEFAULT_TEXT_SIZE  : (titleSize / 2));
    }

    public static int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns 0 if that
        // resource is absent.
        int statusBarHeightResourceId = MinebexApp.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return statusBarHeightResourceId > 0 ? MinebexApp.context.getResources().getDimensionPixelSize(statusBarHeightResourceId) : 0;
    }
}
