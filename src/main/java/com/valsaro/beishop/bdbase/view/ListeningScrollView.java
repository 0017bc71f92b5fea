/*
 * A ScrollView that, after each scroll change, calls onVisibilityChanged on activePager, but only
 * while the public snapPagers list is non-empty.
 */
package com.valsaro.beishop.bdbase.view;

import android.widget.ScrollView;

import com.valsaro.beishop.bdbase.view.callback.VisibilityCallback;

import java.util.ArrayList;

public final class ListeningScrollView extends ScrollView {

    private VisibilityCallback activePager;
    public ArrayList<VisibilityCallback> snapPagers;

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!this.snapPagers.isEmpty()) {
            this.activePager.onVisibilityChanged();
        }
    }

    protected ListeningScrollView() {
        super(null);
    }
}
