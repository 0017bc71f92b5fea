// Stand-in for the Weex SDK (not served): the host view of horizontal scrollers.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class WXHorizontalScrollView extends HorizontalScrollView {
    public WXHorizontalScrollView(Context context) {
        super(context);
    }
}
