/*
 * First step of the rate-share chain started by RateShareProvider. When the item's dynamic detail
 * arrives with a share target, it asks SharePosterHelper.requestViews for the share views and
 * passes a ShareInfoCallback that keeps this object. Later steps reach the clicked SocialItem
 * through its item field. Errors and completion are ignored.
 */
package com.valsaro.beishop.home.detail.provider;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;
import com.valsaro.beishop.home.detail.model.SocialItem;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;

final class DynamicInfoCallback implements ResultCallback<PdtDetailDynamicInfo> {

    final SocialItem item;
    private RateShareProvider owner;

    DynamicInfoCallback(RateShareProvider owner, SocialItem item) {
        this.owner = owner;
        this.item = item;
    }


    @Override
    public void onSuccess(PdtDetailDynamicInfo result) {
        if (result != null && result.mShareNewInfo != null && result.mShareNewInfo.target != null) {
            SharePosterHelper.requestViews(MinebexApp.getCurrentActivity(), result.mShareNewInfo.target, new ShareInfoCallback(this));
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception e) {

    }
}
