package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A NestedScrollView that reports each scroll to every listener added, not only to one.
 */
public class BdNestedScrollView extends NestedScrollView {
    private final List<OnScrollChangeListener> scrollChangeListeners = new ArrayList<>();

    public BdNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollChangeListener(OnScrollChangeListener listener) {
        // Null and duplicate listeners are ignored, so adding one twice still reports each scroll
        // once.
        if (listener != null && !scrollChangeListeners.contains(listener)) {
            scrollChangeListeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, keeping the base class's own scroll handling ahead of the added
        // listeners.
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangeListener listener : scrollChangeListeners) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
