package com.valsaro.minebex.utils;

import android.view.View;

/**
 * A phone number in text, drawn as a link; a tap hands the number to the listener.
 */
public final class PhoneSpan extends LinkSpans.ThemeLinkSpan {
    private final String phone;
    private final PhoneSpanListener listener;

    public PhoneSpan(String phone, PhoneSpanListener listener) {
        this.phone = phone;
        this.listener = listener;
    }

    /**
     * With no listener a tap does nothing; the number goes out as it was given.
     */
    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSpanClick(phone);
        }
    }
}
