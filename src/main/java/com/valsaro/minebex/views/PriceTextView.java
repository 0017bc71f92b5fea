package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.utils.CommonUtil;

/**
 * Shows a price given in cents as "¥" and yuan, e.g. 1990 as "¥19.9"; an original price is struck
 * through.
 */
public class PriceTextView extends AppCompatTextView {
    /** Size in sp of the amount (the "¥" keeps the view's size); 0 keeps the view's size. */
    private int priceTextSize;

    public PriceTextView(Context context) {
        super(context);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrice(int cents) {
        // The "¥" is always the first character, which the size span below relies on.
        SpannableString text = new SpannableString("¥" + CommonUtil.formatTrimmedDecimal(cents, 100));
        if (priceTextSize > 0) {
            // Starting the span at 1 leaves the "¥" at the view's own size.
            text.setSpan(new AbsoluteSizeSpan(priceTextSize, true), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    public void setPriceTextSize(int sp) {
        // The text is not rebuilt here, so the size applies from the next setPrice.
        priceTextSize = sp;
    }

    public void setOrigiPrice(int cents) {
        // The strike flag stays on the paint, so every later price on this view is struck through
        // too.
        getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setPrice(cents);
    }
}
