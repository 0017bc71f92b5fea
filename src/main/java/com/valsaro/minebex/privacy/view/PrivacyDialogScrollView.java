/*
 * A scroll view whose height is capped at half the screen, so a long dialog body scrolls instead
 * of growing past that height.
 */
package com.valsaro.minebex.privacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.valsaro.minebex.utils.DeviceInfo;

public class PrivacyDialogScrollView extends ScrollView {

    public PrivacyDialogScrollView(Context context) {
        super(context);
    }

    public PrivacyDialogScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyDialogScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // For a 1920-pixel screen, maxHeight is 960. AT_MOST lets shorter content stay
            // smaller, and the caller's height spec is replaced.
            int maxHeight = DeviceInfo.getScreenHeight(getContext()) / 2;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception ignore) {
            // If the screen height can't be read, the original height spec is used unchanged.
            ignore.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
