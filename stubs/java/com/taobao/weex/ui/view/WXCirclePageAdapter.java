// Stand-in for the Weex SDK (not served): the page adapter of sliders (no pages: nothing is rendered).
package com.taobao.weex.ui.view;

import android.view.View;
import androidx.viewpager.widget.PagerAdapter;

public class WXCirclePageAdapter extends PagerAdapter {
    public WXCirclePageAdapter(boolean isLoop) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    public int getRealCount() {
        return 0;
    }

    public int getRealPosition(int position) {
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
