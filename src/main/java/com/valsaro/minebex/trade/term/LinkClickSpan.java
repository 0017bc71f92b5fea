/*
 * Clickable text span that forwards taps to a supplied View.OnClickListener and draws its text in
 * a fixed blue without underline.
 */
package com.valsaro.minebex.trade.term;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 点击链接事件
 *
 */
final class LinkClickSpan extends ClickableSpan {

    private Context context;
    private View.OnClickListener listener;

    public LinkClickSpan(Context context, View.OnClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onClick(View widget) {
        // With a null listener the span still looks like a link, but taps do nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The superclass applies the default link colour and underline; the two lines after it
        // override both.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);// 去掉下划线
        ds.setColor(Color.parseColor("#4FACFC"));
    }

}
