/*
 * Receives the result of building a share poster in the choose-photo flow. When the bitmap is
 * ready it opens a scene dialog and forwards that dialog's dismissal to the provider's
 * dismissListener, which it reaches through the owning ChoosePhotoCallback. When building fails it
 * dismisses the provider's loading dialog and passes a fixed message to c.a.
 */
package com.valsaro.beishop.home.detail.provider;

import android.content.Context;
import android.content.DialogInterface;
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
final class ChoosePosterListener implements PosterShareListener {

    final ChoosePhotoCallback owner;

    ChoosePosterListener(ChoosePhotoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPosterReady(Bitmap bitmap, SharePosterInfo posterInfo) {
        // The context comes from MinebexApp.getCurrentActivity() and not from the provider's
        // fragment.
        Context context = (Context) MinebexApp.getCurrentActivity();

        BaseSaveDialog dialog = SharePosterHelper.createSceneDialog(context, bitmap, posterInfo);
        if (dialog != null) {
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // dismissListener is read when the dialog closes, not when it opens, so a
                    // listener set on the provider in between is the one called. If it is null,
                    // nobody is told.
                    if (owner.provider.dismissListener != null) {
                        owner.provider.dismissListener.onShareDialogDismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onPosterFailed() {
        if (owner.provider.fragment != null) {
            FragmentActivity activity = owner.provider.fragment.getActivity();
            // The loading dialog is dismissed and the message sent only when the host is a
            // BaseActivity. For any other activity this failure does nothing.
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.dismissLoadingDialog();
                com.dovar.dtoast.c.a(baseActivity, "\u6d77\u62a5\u56fe\u751f\u6210\u5931\u8d25");
            }
        }
    }
}
