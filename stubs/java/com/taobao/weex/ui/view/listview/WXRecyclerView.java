// Stand-in for the Weex SDK (not served): the list view of pages.
package com.taobao.weex.ui.view.listview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

public class WXRecyclerView extends RecyclerView {
    private ExtendedLinearLayoutManager.OnSmoothScrollEndListener mScrollEndListener;

    public WXRecyclerView(Context context) {
        super(context);
    }

    public void setOnSmoothScrollEndListener(ExtendedLinearLayoutManager.OnSmoothScrollEndListener listener) {
        mScrollEndListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mScrollEndListener != null) {
            mScrollEndListener.onStop();
            mScrollEndListener = null;
        }
    }
}
