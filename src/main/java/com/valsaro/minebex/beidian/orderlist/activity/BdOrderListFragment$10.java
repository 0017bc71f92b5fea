package com.valsaro.minebex.beidian.orderlist.activity;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ad.AdRouter;

/**
 * Opens the header banner ad using the fragment's current context.
 */
final class BdOrderListFragment$10 implements View.OnClickListener {
    private BdOrderListFragment fragment;
    private Ads ads;

    BdOrderListFragment$10(BdOrderListFragment f, Ads ads) {
        this.fragment = f;
        this.ads = ads;
    }

    @Override
    public final void onClick(View v) {
        AdRouter.open(ads, fragment.getContext());
    }
}
