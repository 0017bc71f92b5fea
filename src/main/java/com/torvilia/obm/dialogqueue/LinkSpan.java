/*
 * Makes a stretch of text tappable: a tap passes the stored context and url to
 * UrlRouter.openUrlWithBundle with a null bundle, and drawing drops the underline.
 */
package com.torvilia.obm.dialogqueue;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valsaro.beishop.bdbase.UrlRouter;

/**
 * 用于文本中的超链接点击
 */
public final class LinkSpan extends ClickableSpan {

    private Context context;
    private String url;

    public LinkSpan(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(View widget) {
        // A null or empty url turns the tap into a no-op.
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.openUrlWithBundle(context, url, null);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
