package com.valsaro.beishop.home.home.view.professionview;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.home.model.HomeBannerInfo;

import java.util.HashMap;
import java.util.Map;

public final class HomePageBannerImgView$1 implements View.OnClickListener
{
    private HomePageBannerImgView bannerView;
    private HomeBannerInfo bannerInfo;
    
    public HomePageBannerImgView$1(final HomePageBannerImgView bannerView, final HomeBannerInfo info) {
        this.bannerView = bannerView;
        this.bannerInfo = info;
    }
    
    @Override
    public final void onClick(final View view) {
        final HomePageBannerImgView bannerView = this.bannerView;
        final HomeBannerInfo info = this.bannerInfo;
        // Navigation is skipped for an empty or null target, but the click is still tracked.
        if (!TextUtils.isEmpty(info.mTarget)) {
            UrlRouter.route(bannerView.context, info.mTarget, null);
        }
        final Map params = new HashMap<>();
        // The router comes from the current page session, not a fixed value, so currentPage must
        // be set when the banner is tapped.
        params.put("router", PageSessionManager.getInstance().currentPage.router);
        params.put("tab", bannerView.catName);
        params.put("page_track_data", bannerView.pageTrackData);
        // The event name embeds catName; a null catName becomes the text "null".
        String format = String.format("\u9996\u9875_%stab_\u80cc\u4e66\u70b9\u51fb", bannerView.catName);
        PageTracker.getInstance().trackPageEvent(null, format, params);
    }
}
