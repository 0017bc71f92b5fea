package com.valsaro.beishop.home.home.view;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.home.model.HomePageTitleInfo;

/**
 * Click handler for the red icon that opens the icon's target through UrlRouter.
 */
public final class HomePageTitleView$1 implements View.OnClickListener {
    private HomePageTitleInfo info;
    private HomePageTitleView titleView;

    public HomePageTitleView$1(HomePageTitleView titleView, HomePageTitleInfo info) {
        this.titleView = titleView;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // With an empty target the click does nothing. Info and homeRedIcon must be non-null here.
        if (!TextUtils.isEmpty(this.info.homeRedIcon.target)) {
            UrlRouter.openUrl(titleView.getContext(), this.info.homeRedIcon.target);
        }
    }
}
