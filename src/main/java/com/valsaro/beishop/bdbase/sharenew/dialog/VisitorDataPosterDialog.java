/*
 * Shows a visitor-data poster bitmap and copies a non-empty "copy_text" extra to the clipboard as
 * soon as it is built. Tapping the save text or the poster asks the activity for storage
 * permission. onGranted then shares the bitmap to the timeline through ShareManager on the current
 * top activity and dismisses the dialog. The close button dismisses the dialog and recycles the
 * bitmap. Back presses and outside touches do not close it.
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

public final class VisitorDataPosterDialog extends BaseSaveDialog {
    private RoundedImageView posterImage;
    private ImageView closeButton;
    /**
     * Filled from posterInfo's timeline analytics map on each click, and read by onGranted as the
     * share's analytics. It stays null until a click, or when posterInfo has no analytics map.
     */
    Map analyseTimeline;

    public VisitorDataPosterDialog(Context context, Bitmap bmp, SharePosterInfo posterInfo) {
        super(context, bmp, posterInfo);
        analyseTimeline = null;
        this.dialog = new Dialog(context, R.style.dialog_dim);
        this.bitmap = bmp;
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share_visitor_data, null);
        this.posterImage = (RoundedImageView) rootView.findViewById(R.id.fl_content);

        this.closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        this.closeButton.setOnClickListener(this.clickListener);

        rootView.findViewById(R.id.tv_save).setOnClickListener(this.clickListener);

        // The width is the screen width less 100dp, for example 1080 - 300 = 780px at density 3;
        // the height wraps the poster.
        int width = CommonUtil.getScreenWidth(context) - CommonUtil.dpToPxAppContext(100);
        bmp.getHeight();
        bmp.getWidth();
        this.posterImage.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.posterImage.setImageBitmap(this.bitmap);
        // A 0dp radius gives the poster square corners.
        this.posterImage.setCornerRadius((float) CommonUtil.dpToPxAppContext(0));
        this.posterImage.setOnClickListener(this.clickListener);

        this.dialog.setContentView(rootView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);

        String copyText = null;
        // The value is cast outside any try, so a non-String "copy_text" throws a
        // ClassCastException out of the constructor.
        if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("copy_text")) {
            copyText = (String) posterInfo.extraData.get("copy_text");
        }
        if (!TextUtils.isEmpty(copyText)) {
            CommonUtil.copyToClipboard(MinebexApp.getApplication(), copyText, "");
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The timeline map is refreshed before the id dispatch, so it is current when
            // onGranted runs.
            if (VisitorDataPosterDialog.this.posterInfo != null && VisitorDataPosterDialog.this.posterInfo.getAnalyseMap() != null) {
                VisitorDataPosterDialog.this.analyseTimeline = VisitorDataPosterDialog.this.posterInfo.getAnalyseMap().timeline;
            }

            if (v.getId() == R.id.iv_close) {
                if (VisitorDataPosterDialog.this.dialog != null) {
                    VisitorDataPosterDialog.this.dialog.dismiss();
                }
                if (VisitorDataPosterDialog.this.bitmap != null) {
                    VisitorDataPosterDialog.this.bitmap.recycle();
                    VisitorDataPosterDialog.this.bitmap = null;
                }
            } else if (v.getId() == R.id.tv_save || v.getId() == R.id.fl_content) {
                final Activity activity = BeidianUtils.getActivity(v.getContext());
                if (activity instanceof PermissionRequester) {
                    ((PermissionRequester) activity).requestPermission(VisitorDataPosterDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    };

    /**
     * When there is no current activity, nothing is shared and the dialog stays open.
     */
    @Override
    public void onGranted() {
        final Activity topActivity = MinebexApp.getCurrentActivity();
        if (topActivity != null) {
            ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
            shareBuilder.bitmap = this.bitmap;
            shareBuilder.build().shareToChannel(topActivity, "timeline", 0, this.analyseTimeline);
            dismiss();
        }
    }
}
