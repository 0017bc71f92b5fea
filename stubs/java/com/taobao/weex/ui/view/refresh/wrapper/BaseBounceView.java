// Stand-in for the Weex SDK (not served): the bouncing host of lists.
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.widget.FrameLayout;
import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;

public class BaseBounceView extends FrameLayout {
    private final WXSwipeLayout mSwipeLayout;

    public BaseBounceView(Context context) {
        super(context);
        mSwipeLayout = new WXSwipeLayout(context);
        addView(mSwipeLayout);
    }

    public WXSwipeLayout getSwipeLayout() {
        return mSwipeLayout;
    }
}
