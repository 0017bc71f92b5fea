/*
 * Middle step of the rate-share chain. It looks in the returned share views for the first template
 * named "platform", and inside it for the first platform named "savephoto". That platform's target
 * is requested through SharePosterHelper.requestShareTarget with a ShareImageCallback. If no such
 * template or platform exists nothing happens, and errors are ignored.
 */
package com.valsaro.beishop.home.detail.provider;

import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.model.ShareViewInfo;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;

final class ShareInfoCallback implements ResultCallback<ShareViewInfo> {

    final DynamicInfoCallback parent;


    ShareInfoCallback(DynamicInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(ShareViewInfo result) {
        if (result != null && result.mShareNewInfo != null && result.mShareNewInfo.viewTemplates != null) {
            for (ShareNewInfo.ShareViewTemplate viewTemplate : result.mShareNewInfo.viewTemplates) {
                if (TextUtils.equals("platform", viewTemplate.template)) {
                    if (viewTemplate.platform != null && viewTemplate.platform.sharePlatforms != null) {
                        for (SharePlatform sharePlatform : viewTemplate.platform.sharePlatforms) {
                            if (TextUtils.equals("savephoto", sharePlatform.platform)) {
                                // Only the first savephoto entry sends a request, so each reply
                                // starts at most one poster.
                                SharePosterHelper.requestShareTarget(MinebexApp.getCurrentActivity(), sharePlatform.target, new ShareImageCallback(this));
                                break;
                            }
                        }
                    }
                    // The search stops at the first "platform" template even when it has no
                    // savephoto entry, so later templates are never searched.
                    break;
                }
            }

        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception e) {

    }
}
