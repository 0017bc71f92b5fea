/*
 * Keeps one process-wide controller that decides, from bit flags, whether a floating BackView is
 * added to or removed from an activity's decor view, and handles that view's clicks. showBackView
 * reads the flags on each call: close (2) wins over add (1), and 4 suppresses both; adding also
 * records flag 8. BackView reports back and close clicks here. Close sets flag 2 and calls
 * showBackView again so the view is removed, and both clicks send a tracking event carrying
 * source.
 */
package com.valsaro.minebex.backview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class BackViewController implements BackView.BackViewListener {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile BackViewController instance = null;
    private String url;
    /**
     * 跳转的页面
     */
    private String source;
    /**
     * 入口判断
     * 0 是默认值
     * 1 为可添加 backView 的标志
     * 2 为关闭标志
     * 4 时不做任何处理
     * 8 为已添加 backView 的标志
     */
    public StatusFlags flags = new StatusFlags();

    private BackViewController() {
    }

    /**
     * double check 确证其单例模式
     */
    public static BackViewController getInstance() {
        if (instance == null) {
            synchronized (BackViewController.class) {
                if (instance == null) {
                    instance = new BackViewController();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the singleton; the next getInstance builds a new one whose flags start at 0.
     */
    public static void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    private void addStatus(int status) {
        checkStatus(status);
        flags.flags |= status;
    }

    private void checkStatus(int status) {
        // Only the low four bits count: 8 passes, while 16 or 0 throws IllegalArgumentException.
        boolean hasStatus = (status & 0xf) != 0;
        if (!hasStatus) {
            throw new IllegalArgumentException("not correct status of " + status);
        }
    }


    public final void showBackView(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!flags.hasFlag(4)) {
            if (flags.hasFlag(2)) {
                removeBackView(activity);
                return;
            }
            if (flags.hasFlag(1)) {
                addBackView(activity);
                addStatus(8);
            }
        }
    }


    private void addBackView(Activity activity) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (decorView != null) {
            // The tag marks the view so a window holds at most one controller-added BackView; a
            // repeat call just makes the existing one visible again.
            BackView backView = (BackView) decorView.findViewWithTag("com.valsaro.minebex.promotion.BackView");
            if (backView == null) {
                backView = new BackView(activity);
                backView.setListener(this);
                // source doubles as the back label and as the tracking value sent on both clicks.
                backView.setBackTitle(source);

                FrameLayout.LayoutParams lp =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //底部可用空间
                lp.bottomMargin = CommonUtil.dpToPx(activity, 100.0F);
                backView.setLayoutParams(lp);
                backView.setTag("com.valsaro.minebex.promotion.BackView");

                decorView.addView(backView);
            } else {
                backView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Removes the view rather than hiding it, so a later add builds a fresh BackView with the
     * current source.
     */
    private static void removeBackView(Activity activity) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (decorView != null) {
            BackView backView = (BackView) decorView.findViewWithTag("com.valsaro.minebex.promotion.BackView");
            if (backView != null) {
                decorView.removeView(backView);
            }
        }
    }


    @Override public final void onBackClicked(Context context) {
        // The url is opened with ACTION_VIEW only when it is non-empty and the context is an
        // Activity; the tracking event below is sent in every case.
        if (!TextUtils.isEmpty(url)) {
            if (context instanceof Activity) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
        //上报统计数据
        final Map<String, String> trackerData = new HashMap<>();
        trackerData.put("otv_source", source);
        PageTracker.getInstance().trackPageEvent(null, "OTV唤起_返回_点击", trackerData);
    }

    @Override public final void onCloseClicked(Context context) {
        // Flag 2 must be set before showBackView so that its removal branch runs instead of the
        // add branch.
        addStatus(2);
        /*隐藏悬浮*/
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            showBackView(activity);
        }
        //上报统计数据
        final Map<String, String> trackerData = new HashMap<>();
        trackerData.put("otv_source", source);
        PageTracker.getInstance().trackPageEvent(null, "OTV唤起_关闭_点击", trackerData);
    }
}
