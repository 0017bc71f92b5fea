package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.minebex.views.HotspotImageView;

/**
 * The ad image with hotspots, under the name the bdbase layouts use.
 */
public class BdHotSpotImageView extends HotspotImageView {

    /**
     * Layout inflation calls this two-argument constructor, so the XML tag needs it.
     */
    public BdHotSpotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
