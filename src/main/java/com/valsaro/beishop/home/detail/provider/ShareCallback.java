/*
 * Takes the share info requested by the share button and opens a platform picker through
 * ShareDialogBuilder. Choosing a platform logs it with ShareTracker, then records the share so the
 * count can rise: MaterialCircleInfo items send BdMaterialCircleShare through NetClient.enqueue2
 * with ShareRecordCallback, while other items send a PdtAddRecordRequest with action "share"
 * through ApiBlockChecker with SaveShareCallback. onComplete closes the loading dialog the share
 * tap opened.
 */
package com.valsaro.beishop.home.detail.provider;

import com.dovar.dtoast.c;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.beishop.bdbase.sharenew.ShareDialogBuilder;
import com.valsaro.beishop.bdbase.sharenew.callback.PlatformSelectListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareRequestModel;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.MaterialCircleInfo;
import com.valsaro.beishop.home.detail.request.BdMaterialCircleShare;
import com.valsaro.beishop.home.detail.request.PdtAddRecordRequest;

final class ShareCallback implements ResultCallback {
    final DetailActionBinder binder;

    ShareCallback(DetailActionBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onSuccess(final Object result) {
        ShareRequestModel shareModel = (ShareRequestModel) result;
        // A missing fragment, an unsuccessful reply or absent share info ends here with no picker;
        // onComplete still closes the loading dialog.
        if (binder.fragment == null || !shareModel.success || shareModel.shareInfo == null) {
            return;
        }

        final ShareDialogBuilder builder = new ShareDialogBuilder(binder.fragment.getActivity(), shareModel.shareInfo,
                new PlatformSelectListener() {
                    @Override
                    public void onPlatformSelected(SharePlatform sharePlatform) {
                        ShareTracker.share(binder.fragment.getActivity(), sharePlatform);

                        // update cnt
                        if (binder.item instanceof MaterialCircleInfo) {
                            // binder.item is read when a platform is chosen; circle items send
                            // only their mMaterialCircleId.
                            int materialCircleId = ((MaterialCircleInfo) binder.item).mMaterialCircleId;
                            BdMaterialCircleShare request = new BdMaterialCircleShare();
                            request.setMaterialId(materialCircleId);
                            request.setRequestListener(new ShareRecordCallback(binder, binder.source));
                            NetClient.enqueue2(request);
                        } else {
                            PdtAddRecordRequest request = new PdtAddRecordRequest("share", binder.item.getBizId(), binder.source);
                            request.setRequestListener(new SaveShareCallback(binder, binder.source, "share"));
                            ApiBlockChecker.checkBlocked(request);
                        }
                    }
                });
        // Shows the picker; the listener above runs when a platform is chosen.
        builder.fetchAndShow();
    }

    @Override
    public void onError(Exception e) {
        // Network errors are reported with the common network-failure string from resources.
        c.a(binder.fragment.getActivity(), binder.fragment.getString(R.string.common_tips_network_fail));
    }

    @Override
    public void onComplete() {
        if (binder.fragment != null) {
            ((BaseActivity)binder.fragment.getActivity()).dismissLoadingDialog();
        }
    }
}
