package com.minebex.android.hbpoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds native views shown above a pop layer's web page.
 */
public class SandoContainer extends FrameLayout {

    /**
     * Null until setPopLayerContainer is called.
     */
    private PopLayerContainer popLayerContainer;

    /**
     * This constructor is used when the view is inflated from layout XML.
     */
    public SandoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopLayerContainer(PopLayerContainer container) {
        popLayerContainer = container;
    }
}
