package com.valsaro.minebex.trade.term;

import android.view.View;

import com.valsaro.minebex.utils.urlhandler.UrlRouter;

/**
 * Click target for one protocol link. It opens the link's URL through the router, using its
 * fallback.
 */
final class BdPayTermSelectActivity$8 implements View.OnClickListener {
    private BdPayTermSelectActivity activity;
    private BdPayConfirm.LinkText linkText;

    BdPayTermSelectActivity$8(BdPayTermSelectActivity activity, BdPayConfirm.LinkText linkText) {
        this.activity = activity;
        this.linkText = linkText;
    }

    @Override
    public final void onClick(View v) {
        UrlRouter.getInstance().openWithFallback(linkText.link, activity.mContext);
    }
}
