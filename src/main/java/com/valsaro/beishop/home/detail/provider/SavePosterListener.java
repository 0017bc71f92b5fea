/*
 * Receives the built poster in the save flow. When the poster is ready it shows a scene dialog,
 * then separately calls SharePosterHelper.shareMedia with the bitmap. When building fails it
 * dismisses the loading dialog and passes a fixed message to c.a. Unlike ChoosePosterListener it
 * sets no dismiss listener on the dialog.
 */
package com.valsaro.beishop.home.detail.provider;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener;
import com.valsaro.beishop.bdbase.sharenew.dialog.BaseSaveDialog;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;

/**
 * 海报生成回调
 */
final class SavePosterListener implements PosterShareListener {

    private SavePhotoCallback owner;

    SavePosterListener(SavePhotoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPosterReady(Bitmap bitmap, SharePosterInfo posterInfo) {
        Context context = (Context) MinebexApp.getCurrentActivity();

        BaseSaveDialog dialog = SharePosterHelper.createSceneDialog(context, bitmap, posterInfo);
        if (dialog != null) {
            dialog.show();
        }

        // shareMedia is called even when createSceneDialog returns null. It uses the fragment's
        // activity, not the current activity used for the dialog.
        SharePosterHelper.shareMedia(owner.provider.fragment.getActivity(), bitmap, posterInfo);
    }

    @Override
    public void onPosterFailed() {
        if (owner.provider.fragment != null) {
            FragmentActivity activity = owner.provider.fragment.getActivity();
            // If the host is not a BaseActivity, there is no dismissal and no message.
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.dismissLoadingDialog();
                com.dovar.dtoast.c.a(baseActivity, "\u6d77\u62a5\u56fe\u751f\u6210\u5931\u8d25");
            }
        }
    }
}
