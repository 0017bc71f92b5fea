package com.valsaro.minebex.beidian.orderlist.activity;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ad.AdRouter;

/**
 * Opens the empty-state ad using the fragment's current context.
 */
final class BdOrderListFragment$11 implements View.OnClickListener {
    private BdOrderListFragment fragment;
    private Ads ads;

    BdOrderListFragment$11(BdOrderListFragment f, Ads ads) {
        this.fragment = f;
        this.ads = ads;
    }

    @Override
    public final void onClick(View v) {
        AdRouter.open(ads, fragment.getContext());
    }
}
