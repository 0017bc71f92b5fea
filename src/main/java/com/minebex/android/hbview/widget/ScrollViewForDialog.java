/*
 * A ScrollView whose height is capped at the screen height minus 200dp. Every constructor computes
 * the cap once from the context's display metrics, and onMeasure applies it; when the context is
 * null the cap stays at 800px.
 */
package com.minebex.android.hbview.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

/**
 * 供Dialog中使用的限制了最大高度的ScrollView
 * 内容过多时高度不能超过屏幕高度减去200dp
 */
class ScrollViewForDialog extends ScrollView {
    /**
     * 从屏幕高度中扣除的dp
     */
    private static final int MAX_HEIGHT_DP = 200;
    /**
     * 最大高度px，即屏幕高度减去MAX_HEIGHT_DP对应的px
     */
    private int maxHeight = 800; //默认给一个值，会在构造时重新计算
    
    public ScrollViewForDialog(final Context context) {
        super(context);
        computeMaxHeight(context);
    }

    public ScrollViewForDialog(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        computeMaxHeight(context);
    }

    public ScrollViewForDialog(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        computeMaxHeight(context);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollViewForDialog(final Context context, final AttributeSet attrs,
        final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        computeMaxHeight(context);
    }

    /**
     * 计算最大高度px
     *
     * @param context
     */
    private void computeMaxHeight(final Context context) {
        if(context == null){
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds the dp-to-px conversion; for example heightPixels
        // 1920 and density 2.0 give 400.5, cast to 400, so maxHeight is 1520.
        maxHeight = metrics.heightPixels - (int) (metrics.density * MAX_HEIGHT_DP + 0.5f);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The parent's height spec is replaced rather than combined, so the view may be as short
        // as its content but never taller than maxHeight, whatever room the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
