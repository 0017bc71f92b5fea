/*
 * Handles the reply to the save-photo request from MaterialProvider's save click. On success it
 * builds a poster from the returned info with SharePosterBuilder and passes it to a
 * SavePosterListener that holds this callback. On completion it dismisses the loading dialog the
 * provider showed before sending.
 */
package com.valsaro.beishop.home.detail.provider;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.poster.SharePosterBuilder;
import com.valsaro.beishop.home.R;

final class SavePhotoCallback implements ResultCallback<SharePosterInfo> {
    final MaterialProvider provider;

    SavePhotoCallback(MaterialProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onComplete() {
        if (provider.fragment != null) {
            ((BaseActivity) provider.fragment.getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void onSuccess(SharePosterInfo result) {
        // A missing fragment, result or posterData ends the flow here, and no poster is built.
        if (provider.fragment == null || result == null || result.posterData == null)
            return;

        SharePosterBuilder builder = new SharePosterBuilder();
        builder.build(provider.fragment.getActivity(), result, new SavePosterListener(this));
    }

    @Override
    public void onError(Exception e) {
        com.dovar.dtoast.c.a(provider.fragment.getActivity(), provider.fragment.getString(R.string.common_tips_network_fail));
    }
}
