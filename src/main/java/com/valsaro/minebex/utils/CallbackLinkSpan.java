/*
 * Clickable span that hands its stored text to a listener when tapped, drawn in BlueLinkSpan's
 * blue without an underline.
 */
package com.valsaro.minebex.utils;

import android.view.View;

/**
 * 点击时把持有的文本回调给监听者的Span
 */
public final class CallbackLinkSpan extends LinkSpans.BlueLinkSpan {
    private LinkSpans.OnLinkClickListener listener;

    public CallbackLinkSpan(String text, LinkSpans.OnLinkClickListener listener) {
        super(text);
        this.listener = listener;
    }

    @Override
    public final void onClick(View widget) {
        // A null listener makes the click do nothing.
        if (listener != null) {
            listener.onLinkClick(text);
        }
    }

}
