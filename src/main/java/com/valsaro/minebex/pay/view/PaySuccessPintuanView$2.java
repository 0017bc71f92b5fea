package com.valsaro.minebex.pay.view;

import android.app.Activity;

import com.valsaro.beishop.bdbase.sharenew.callback.PlatformSelectListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;

/**
 * Share platform listener for the group-buy header. It passes the chosen platform to the share
 * tracker.
 */
final class PaySuccessPintuanView$2 implements PlatformSelectListener {
    private PaySuccessPintuanView pintuanView;

    PaySuccessPintuanView$2(PaySuccessPintuanView pintuanView) {
        this.pintuanView = pintuanView;
    }

    @Override
    public final void onPlatformSelected(SharePlatform type)
    {
        // The cast assumes the view was built with an Activity context; any other context throws a
        // ClassCastException here.
        ShareTracker.share((Activity)pintuanView.context, type);
    }
}
