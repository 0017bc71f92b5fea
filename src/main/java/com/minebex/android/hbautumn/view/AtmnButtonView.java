package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.widget.Button;

/**
 * View of a "button" node.
 */
public class AtmnButtonView extends Button {

    /**
     * Code-only constructor; this view is not inflated from xml.
     */
    public AtmnButtonView(Context context) {
        super(context);
    }
}
