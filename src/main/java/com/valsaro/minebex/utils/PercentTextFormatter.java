/*
 * Builds a spannable percent label whose leading whole-number digits are drawn at a custom size.
 */
package com.valsaro.minebex.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.valsaro.minebex.MinebexApp;

/**
 * 百分比文本拼装
 */

public final class PercentTextFormatter {

    public static CharSequence buildPercentText(String prefix, int percent, float textSize) {
        String percentText = CommonUtil.formatTrimmedDecimal(percent, 100);

        String formattedResult = prefix + percentText;
        // The span length is the digit count of percent / 100: for 1234 that is 12, so the two
        // characters after the prefix are enlarged.
        int endIndex = String.valueOf(percent / 100).length();
        SpannableStringBuilder ss = new SpannableStringBuilder(formattedResult);
        // A non-positive size falls back to 30, which is then converted from dp.
        float realTextSize = textSize <= 0 ? 30 : textSize;
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(CommonUtil.dpToPx(MinebexApp.getApplication(),
                realTextSize));
        ss.setSpan(span, prefix.length(), prefix.length() + endIndex, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}
