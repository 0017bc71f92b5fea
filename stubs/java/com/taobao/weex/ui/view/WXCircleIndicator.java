// Stand-in for the Weex SDK (not served): the page indicator of sliders (draws nothing).
package com.taobao.weex.ui.view;

import android.content.Context;
import android.view.View;

public class WXCircleIndicator extends View {
    public WXCircleIndicator(Context context) {
        super(context);
    }

    public void setCurrentSelectItem(int item) {
    }

    public void setDefaultSize(int size) {
    }
}
