package com.valsaro.minebex.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Status-bar-high strip laid over the top of the window, so a translucent bar on API 19 keeps a
 * background; a second one is not added.
 */
public final class StatusBarView extends View {

    public StatusBarView(Activity activity) {
        super(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // If a strip is already in the decor, this one is built but never attached.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof StatusBarView) {
                return;
            }
        }
        // Full width, and as high as CommonUtil reports the status bar.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(activity)));
    }
}
