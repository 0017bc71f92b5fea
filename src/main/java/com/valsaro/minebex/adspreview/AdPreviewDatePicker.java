package com.valsaro.minebex.adspreview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * Date picker of the ads preview settings page.
 */
public class AdPreviewDatePicker extends DatePicker {

    public AdPreviewDatePicker(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one used when the picker is inflated from XML.
     */
    public AdPreviewDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
