/*
 * Shows a visitor-data poster in a dialog that cannot be cancelled. Tapping the image or the save
 * label requests storage permission; once granted, onGranted shares the bitmap to the timeline
 * channel and dismisses. One listener serves all three views, and on every click it first
 * refreshes analyseTimeline from posterInfo so onGranted can pass it on. Closing recycles the
 * bitmap. Building the dialog also copies any "copy_text" from extraData to the clipboard, before
 * the dialog is shown.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.makeramen.RoundedImageView;

import java.util.Map;

public final class VisitorDataDialog extends BaseSaveDialog {

    private View.OnClickListener clickListener;
    private RoundedImageView contentImage;
    private ImageView closeButton;
    /**
     * Filled on each click, so it stays null until the user taps one of the wired views.
     */
    Map analyseTimeline = null;

    public VisitorDataDialog(Context context, Bitmap imageBitmap, SharePosterInfo shareInfo) {
        super(context, imageBitmap, shareInfo);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                    analyseTimeline = posterInfo.getAnalyseMap().timeline;
                }

                if (v.getId() == R.id.iv_close) {
                    if (dialog != null)
                        dialog.dismiss();
                    // After close the bitmap is recycled and nulled, so this instance cannot draw
                    // or share it again.
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } else if (v.getId() == R.id.tv_save || v.getId() == R.id.fl_content) {
                    // The activity is resolved from the clicked view's context, not the
                    // constructor's.
                    Activity a = BeidianUtils.getActivity(v.getContext());
                    if (a instanceof PermissionRequester) {
                        ((PermissionRequester) a).requestPermission(VisitorDataDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        };
        dialog = new Dialog(context, R.style.dialog_dim);
        bitmap = imageBitmap;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_visitor_data, null);
        contentImage = (RoundedImageView) contentView.findViewById(R.id.fl_content);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_save).setOnClickListener(clickListener);
        int screenWidth = CommonUtil.getScreenWidth(context);

        // The width the image gets back here is added again when the content is set, so the
        // content is exactly one screen wide.
        int imageWidth = screenWidth - CommonUtil.dpToPxAppContext(145);
        int imageHeight = bitmap.getHeight() * imageWidth / bitmap.getWidth();
        // A zero radius gives square corners.
        float round = CommonUtil.dpToPxAppContext(0);

        contentImage.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
        contentImage.setImageBitmap(bitmap);
        contentImage.setCornerRadius(round);
        contentImage.setOnClickListener(clickListener);

        dialog.setContentView(contentView, new ViewGroup.LayoutParams(imageWidth + CommonUtil.dpToPxAppContext(145), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // copy_text must be a String or the cast throws. The text is copied as soon as the dialog
        // is constructed, whether or not it is ever shown.
        String copyString = null;
        if (shareInfo != null && shareInfo.extraData != null && shareInfo.extraData.containsKey("copy_text")) {
            copyString = (String) shareInfo.extraData.get("copy_text");
        }
        if (!TextUtils.isEmpty(copyString)) {
            CommonUtil.copyToClipboard(MinebexApp.getApplication(), copyString, "");
        }
    }

    @Override
    public void onGranted() {
        // Uses the app's current activity instead of context. If there is none, nothing is shared
        // and the dialog stays open.
        final Activity activity = MinebexApp.getCurrentActivity();
        if (activity != null) {
            ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
            shareBuilder.bitmap = bitmap;
            ShareManager shareManager = shareBuilder.build();
            shareManager.shareToChannel(activity, "timeline", 0, analyseTimeline);
            dismiss();
        }
    }
}
