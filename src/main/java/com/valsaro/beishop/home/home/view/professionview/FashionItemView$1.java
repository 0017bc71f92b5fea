package com.valsaro.beishop.home.home.view.professionview;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.beishop.bdbase.UrlRouter;

public final class FashionItemView$1 implements View.OnClickListener
{
    private FashionItemView fashionItemView;
    private Ads ads;
    
    public FashionItemView$1(final FashionItemView fashionItemView, final Ads ads) {
        this.fashionItemView = fashionItemView;
        this.ads = ads;
    }
    
    /**
     * Routes first, then tracks the "ad_click" event for the same ad.
     */
    @Override
    public final void onClick(final View view) {
        final FashionItemView fashionItemView = this.fashionItemView;
        final Ads ads = this.ads;
        UrlRouter.route(fashionItemView.context, ads.target, null);
        FashionItemView.trackAdsEvent(ads, "ad_click");
    }
}
