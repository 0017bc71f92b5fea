package com.valsaro.beishop.home.detail;

import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.beishop.home.detail.model.CustomerServiceInfo;

/**
 * Callback for the customer-service lookup. Both onSuccess and onError end by finishing the
 * activity, so the bridge screen never stays open after a reply.
 */
final class CustomerServerBridgeActivity$2 implements ResultCallback {
    private CustomerServerBridgeActivity activity;
    private String helpContactUrl;

    CustomerServerBridgeActivity$2(CustomerServerBridgeActivity activity, String helpContactUrl) {
        this.activity = activity;
        this.helpContactUrl = helpContactUrl;
    }

    public final void onSuccess(Object result) {
        // The result must be a CustomerServiceInfo; any other type throws ClassCastException here.
        CustomerServiceInfo info = (CustomerServiceInfo) result;
        if (info.success) {
            // The target URL is opened only when service is available and the URL is non-empty;
            // otherwise control falls to the help-page branch.
            if (info.custAvailable && !TextUtils.isEmpty(info.targetUrl)) {
                if (!TextUtils.isEmpty(info.targetUrl)) {
                    Ads targetAds = new Ads();
                    targetAds.target = info.targetUrl;
                    AdRouter.open(targetAds, this.activity);
                }
            } else if (!TextUtils.isEmpty(this.helpContactUrl)) {
                // customer service unavailable: fall back to the help contact page
                Ads helpAds = new Ads();
                helpAds.target = this.helpContactUrl;
                AdRouter.open(helpAds, this.activity);
            }
        } else {
            com.dovar.dtoast.c.a(this.activity, info.msg);
        }

        // This runs on every success outcome, including when neither URL is usable and nothing is
        // opened.
        this.activity.finish();
    }

    public final void onComplete() {
        // This stops the spinner that onCreate started.
        this.activity.loadingAnimator.cancel();
    }

    public final void onError(Exception e) {
        com.dovar.dtoast.c.a(this.activity, "\u8fde\u63a5\u5ba2\u670d\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
        this.activity.finish();
    }
}
