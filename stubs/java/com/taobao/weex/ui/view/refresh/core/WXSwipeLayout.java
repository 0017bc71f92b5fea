// Stand-in for the Weex SDK (not served): the pull-to-refresh layout of lists.
package com.taobao.weex.ui.view.refresh.core;

import android.content.Context;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class WXSwipeLayout extends FrameLayout {
    public interface OnRefreshOffsetChangedListener {
        void onOffsetChanged(int offset);
    }

    private final List<OnRefreshOffsetChangedListener> mListeners = new ArrayList<>();

    public WXSwipeLayout(Context context) {
        super(context);
    }

    /**
     * Listeners are stored but never notified here, unlike Weex.
     */
    public void addOnRefreshOffsetChangedListener(OnRefreshOffsetChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
