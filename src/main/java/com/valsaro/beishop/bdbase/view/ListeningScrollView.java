package com.valsaro.beishop.bdbase.view;

import android.widget.ScrollView;

import com.valsaro.beishop.bdbase.view.callback.VisibilityCallback;

import java.util.ArrayList;

public final class ListeningScrollView extends ScrollView {

    private VisibilityCallback activePager;
    public ArrayList<VisibilityCallback> snapPagers;

    @Override
    protected final void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        if (!this.snapPagers.isEmpty()) {
            this.activePager.onVisibilityChanged();
        }
    }

    protected ListeningScrollView() {
        super(null);
    }
}
