package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * Puts a screen's view under a Toolbar: the view is moved down by the toolbar's height, so hiding the
 * toolbar and clearing that margin gives the view the whole window.
 */
public final class ToolBarHelper {

    private FrameLayout mContentView;
    private View mUserView;
    public Toolbar toolBar;

    public ToolBarHelper(Context context, View userView) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // The theme's actionBarSize, or 48 dp if the theme lacks it (density 3 gives 144 px).
        int height = a.getDimensionPixelSize(0, (int) (48 * context.getResources().getDisplayMetrics().density));
        a.recycle();
        mContentView = new FrameLayout(context);
        mUserView = userView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The view starts below the toolbar; clearing this margin lets it run under the toolbar.
        params.topMargin = height;
        mContentView.addView(userView, params);
        toolBar = new Toolbar(context);
        // Added after the user view, so the toolbar draws on top.
        mContentView.addView(toolBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public FrameLayout getContentView() {
        return mContentView;
    }
}
