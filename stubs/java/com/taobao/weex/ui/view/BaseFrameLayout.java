// Stand-in for the Weex SDK (not served): the host view of sliders.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseFrameLayout extends FrameLayout {
    public BaseFrameLayout(Context context) {
        super(context);
    }
}
