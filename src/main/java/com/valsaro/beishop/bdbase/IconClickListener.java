/*
 * Click listener that opens a BdIconPromotion's target through AppUtils.openTarget, unless the
 * optional ClickInterceptor asks to swallow the click.
 */
package com.valsaro.beishop.bdbase;

import android.content.Context;
import android.view.View;

import com.valsaro.beishop.bdbase.model.BdIconPromotion;

public final class IconClickListener implements View.OnClickListener {

    private BdIconPromotion promotion;
    private android.content.Context context;
    private AppUtils.ClickInterceptor interceptor;

    public IconClickListener(AppUtils.ClickInterceptor interceptor, BdIconPromotion promotion, Context context) {
        this.interceptor = interceptor;
        this.promotion = promotion;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // A null interceptor never blocks the click.
        if (interceptor != null) {
            if (interceptor.shouldIntercept()) {
                return;
            }
        }
        AppUtils.openTarget(context, promotion.target);
    }
}
