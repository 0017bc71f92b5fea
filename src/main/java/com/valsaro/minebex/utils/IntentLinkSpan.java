/*
 * Clickable link that starts a stored Intent from the clicked view's context. When that context is
 * an Activity, it also plays the enter_from_bottom and hold animations.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.corebusiness.R;

/**
 * 点击时通过{@link Intent}启动Activity
 */
public final class IntentLinkSpan extends LinkSpans.ThemeLinkSpan {
    private Intent intent;

    public IntentLinkSpan(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void onClick(View widget) {
        widget.getContext().startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts keep the default
        // transition. The call must follow startActivity to apply to that launch.
        if (widget.getContext() instanceof Activity) {
            ((Activity) widget.getContext()).overridePendingTransition(R.anim.enter_from_bottom,
                    R.anim.hold);
        }
    }
}
