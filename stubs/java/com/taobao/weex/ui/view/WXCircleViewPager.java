// Stand-in for the Weex SDK (not served): the pager of sliders.
package com.taobao.weex.ui.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;

public class WXCircleViewPager extends ViewPager {
    public WXCircleViewPager(Context context) {
        super(context);
    }

    public void setCircle(boolean circle) {
    }
}
