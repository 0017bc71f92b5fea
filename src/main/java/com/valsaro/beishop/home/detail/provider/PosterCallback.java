/*
 * Takes the poster data requested by DetailActionBinder's save button and hands it to
 * SharePosterBuilder. When the bitmap is ready it shows a save dialog from SharePosterHelper and
 * calls shareMedia; when building fails it closes the loading dialog and passes a failure text to
 * c.a. onComplete also closes the loading dialog the save tap opened.
 */
package com.valsaro.beishop.home.detail.provider;

import android.content.Context;
import android.graphics.Bitmap;

import com.dovar.dtoast.c;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener;
import com.valsaro.beishop.bdbase.sharenew.dialog.BaseSaveDialog;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.poster.SharePosterBuilder;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;
import com.valsaro.beishop.home.R;

final class PosterCallback implements ResultCallback {
    final DetailActionBinder binder;

    PosterCallback(DetailActionBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onSuccess(final Object result) {
        SharePosterInfo mSharePosterInfo = (SharePosterInfo) result;
        // With no fragment there is no activity to build the poster on, so the reply is dropped.
        if (binder.fragment == null) {
            return;
        }
        final SharePosterBuilder builder = new SharePosterBuilder();
        // Without poster data nothing is built; onComplete still closes the loading dialog.
        if (mSharePosterInfo != null && mSharePosterInfo.posterData != null) {
            builder.build(binder.fragment.getActivity(), mSharePosterInfo, new PosterShareListener() {
                @Override
                public void onPosterReady(Bitmap bitmap, SharePosterInfo sharePosterInfo) {
                    // The dialog uses the app's current activity, while shareMedia gets the
                    // fragment's activity.
                    Context context = MinebexApp.getCurrentActivity();
                    BaseSaveDialog dialog = SharePosterHelper.createSceneDialog(context, bitmap, sharePosterInfo);
                    if (dialog != null) {
                        dialog.show();
                    }
                    SharePosterHelper.shareMedia(binder.fragment.getActivity(), bitmap, sharePosterInfo);
                }

                @Override
                public void onPosterFailed() {
                    if (binder.fragment != null && binder.fragment.getActivity() != null) {
                        BaseActivity activity = (BaseActivity) binder.fragment.getActivity();
                        if (activity != null) {
                            activity.dismissLoadingDialog();
                            c.a(activity, "海报图生成失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Network errors are reported with the common network-failure string from resources.
     */
    @Override
    public void onError(Exception e) {
        c.a(binder.fragment.getActivity(), binder.fragment.getString(R.string.common_tips_network_fail));
    }

    @Override
    public void onComplete() {
        if (binder.fragment != null) {
            ((BaseActivity) binder.fragment.getActivity()).dismissLoadingDialog();
        }
    }
}
