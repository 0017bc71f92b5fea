package com.valsaro.minebex.utils;

/**
 * Receives the number stored in the PhoneSpan that was tapped.
 */
public interface PhoneSpanListener {
    void onSpanClick(String phone);
}
