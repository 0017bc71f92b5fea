package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container of a "position:absolute" div; its children are placed by LayoutApplier.
 */
public class ContainerView extends FrameLayout {

    /**
     * Built in code only; there is no xml constructor.
     */
    public ContainerView(Context context) {
        super(context);
    }
}
