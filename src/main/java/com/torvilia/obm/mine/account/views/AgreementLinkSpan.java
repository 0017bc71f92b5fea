/*
 * Clickable span for agreement text. When built with isPrivacy true, a click opens the
 * privacy-policy route; otherwise it opens the given URL through UrlRouter, and does nothing if
 * that URL is null or empty.
 */
package com.torvilia.obm.mine.account.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.bdbase.UrlRouter;

public final class AgreementLinkSpan extends ClickableSpan {
    private String copyText;
    private boolean privacyPolicy;
    private Context context;

    public AgreementLinkSpan(Context context, String mUserAgreementUrlDummy, boolean isPrivacy) {
        copyText = mUserAgreementUrlDummy;
        privacyPolicy = isPrivacy;
        this.context = context;
    }

    @Override
    public final void onClick(View widget) {
        if (privacyPolicy)
            HBRouter.open(context, HBRouter.URL_SCHEME + "://hb/base/privacy_policy");
        else if (!TextUtils.isEmpty(copyText))
            UrlRouter.open(MinebexApp.getApplication(), copyText);
    }

    /**
     * Because super is not called, ClickableSpan's usual link color and underline are never
     * applied, so the span keeps the surrounding text's color and has no underline.
     */
    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
