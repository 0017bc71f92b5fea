package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel laid over the whole screen by the debug float view.
 */
public abstract class DebugPanel extends View {

    public DebugPanel(Context context) {
        super(context);
    }

    /**
     * Fills the parent both ways; the given params are changed in place and returned.
     */
    public ViewGroup.LayoutParams buildLayoutParams(ViewGroup.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return params;
    }
}
