/*
 * Makes each page of the Weex circular pager narrower than the padded screen width by a fixed
 * divider, so every page has the same fraction.
 */
package com.valsaro.minebex.weex.adapter;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.DeviceInfo;
import com.taobao.weex.ui.view.WXCirclePageAdapter;

public class BBWXPageAdapter extends WXCirclePageAdapter {

    private int mPaddingLeft;
    private int mPaddingRight;
    private int mDivider;

    public BBWXPageAdapter(boolean isLooping, int paddingLeft, int paddingRight, int divider) {
        super(isLooping);
        this.mPaddingLeft = paddingLeft;
        this.mPaddingRight = paddingRight;
        this.mDivider = divider;
    }

    /**
     * Returns the fraction of the padded width that one page takes. For a 1080 px screen with
     * paddings of 30 and 30 and a divider of 20, total is 1020, sum is 1000 and the result is
     * about 0.98, whatever the position.
     */
    @Override
    public float getPageWidth(int position) {
        int screenWidth = DeviceInfo.getScreenWidth(MinebexApp.sApplication);
        float sum = (screenWidth - mPaddingLeft - mPaddingRight) - mDivider;
        float total = (screenWidth - mPaddingLeft - mPaddingRight);
        float scale = sum / total;
        return scale;
    }

}
