/*
 * Shows a poster bitmap in a dimmed, full-width dialog with an optional title and subtitle taken
 * from posterInfo.extraData, a close button and three actions: share to "weixin", share to
 * "timeline", and save to the album. A single click listener branches on the clicked view's id.
 * The share branches pass the bitmap to ShareManager, then dismiss the dialog and recycle the
 * bitmap. The save branch asks the host activity for write-storage permission and passes this
 * dialog along, and onGranted performs the save. The bitmap field is shared by all paths; once any
 * path recycles and nulls it, the dialog is not reused.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public final class CommentShareDialog extends BaseSaveDialog {
    public CommentShareDialog(final Context context, Bitmap bitmap, SharePosterInfo posterInfo) {
        super(context, bitmap, posterInfo);

        // dialog and bitmap are not declared in this class, so they are inherited fields, assigned
        // here after the super constructor has run.
        dialog = new Dialog(context, R.style.dialog_dim);
        this.bitmap = bitmap;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_comment_dialog, null);
        ImageView closeIv = (ImageView) view.findViewById(R.id.iv_close);
        RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.iv_poster);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvSubTitle = view.findViewById(R.id.tv_sub_title);
        LinearLayout llShareWeixin = view.findViewById(R.id.ll_share_weixin);
        LinearLayout llShareTimeline = view.findViewById(R.id.ll_share_timeline);
        LinearLayout llSavePhoto = view.findViewById(R.id.ll_save_photo);

        // When posterInfo or its extraData is null, neither branch runs and both text views keep
        // the visibility set in the layout; any "title" or "subtitle" value must be a String or
        // the cast throws.
        if (posterInfo != null && posterInfo.extraData != null) {
            if (posterInfo.extraData.containsKey("title")) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText((String) posterInfo.extraData.get("title"));
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (posterInfo.extraData.containsKey("subtitle")) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText((String) posterInfo.extraData.get("subtitle"));
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
        }

        // All four views share one listener, which tells them apart by view id.
        closeIv.setOnClickListener(clickListener);
        llShareWeixin.setOnClickListener(clickListener);
        llShareTimeline.setOnClickListener(clickListener);
        llSavePhoto.setOnClickListener(clickListener);

        // Example: on a 1080x1920 screen, imgWidth = 702; a 750x2000 bitmap gives imgHeight =
        // 2000*702/750 = 1872, multiplying before dividing so integer division loses little; the
        // bitmap must be non-null with a non-zero width here.
        int imgWidth = (int) (CommonUtil.getScreenWidth(context) * 0.65f);
        int imgHeight = bitmap.getHeight() * imgWidth / bitmap.getWidth();
        View scrollImgLayout = view.findViewById(R.id.scroll_img);
        ViewGroup.LayoutParams scrollImgParams = scrollImgLayout.getLayoutParams();
        int maxHeight = (int) (CommonUtil.getScreenHeight(context) * 0.65f);
        // Continuing the example, maxHeight = 1248, so 1872 exceeds it and the scroll area is
        // capped at 1248 px, letting the tall poster scroll; shorter posters wrap their content
        // instead.
        if (imgHeight > maxHeight) {
            scrollImgParams.height = maxHeight;
        } else {
            scrollImgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        scrollImgLayout.setLayoutParams(scrollImgParams);

        // The width is fixed at the computed imgWidth and the height wraps, so the scroll area
        // above decides how much of the image is visible.
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imgParams);
        imageView.setImageBitmap(this.bitmap);

        dialog.setContentView(view, new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
        // Neither the back key nor outside taps close the dialog, so closing normally goes through
        // the listener's branches, which also recycle the bitmap.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0.85f);
    }

    @Override
    public void show() {
        // The "float_start" exposure event is logged after the inherited show() returns, once for
        // each call.
        super.show();
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "评价结果页_弹窗曝光");
        PageTracker.getInstance().trackGlobalEvent("float_start", params);
    }

    @Override
    public void onGranted() {
        // The dialog is dismissed whether or not the save succeeds; only the message text passed
        // afterwards differs.
        if (BeidianUtils.saveBitmap(dialog.getContext(), bitmap)) {
            dialog.dismiss();
            com.dovar.dtoast.c.a(dialog.getContext(), "成功保存至相册");
        } else {
            dialog.dismiss();
            com.dovar.dtoast.c.a(dialog.getContext(), "保存失败");
        }
        // The bitmap is released only after the save, because the save reads it; afterwards the
        // field is null.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Close logs an "event_click" event, then dismisses and recycles, guarding each
            // against a field already cleared by an earlier path.
            if (view.getId() == R.id.iv_close) {
                Map<String, Object> params = new HashMap<>();
                params.put("e_name", "评价结果页_弹窗_关闭点击");
                PageTracker.getInstance().trackGlobalEvent("event_click", params);

                if (dialog != null) {
                    dialog.dismiss();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } else if (view.getId() == R.id.ll_share_weixin) {
                // The "weixin" entry of the analyse map is used when posterInfo and its analyse
                // map exist; otherwise null is passed to the share.
                Map<String, Object> analyseMap = posterInfo != null && posterInfo.getAnalyseMap() != null ? posterInfo.getAnalyseMap().weixin : null;

                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                builder.localOnly = true;
                builder.bitmap = bitmap;
                // Sharing runs only when the dialog's context is a BaseActivity; otherwise the
                // click does nothing and the dialog stays open with its bitmap intact.
                if (context instanceof BaseActivity) {
                    ShareManager manager = builder.build();
                    manager.shareToChannel((Activity) CommentShareDialog.this.context, "weixin", 0, analyseMap);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // After recycling, the bitmap cannot be shared again from this dialog, which
                    // is why the dialog is dismissed first.
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            } else if (view.getId() == R.id.ll_share_timeline) {

                // The "timeline" branch mirrors the weixin branch, differing only in the
                // analyse-map entry and the channel name.
                Map<String, Object> analyseMap = posterInfo != null && posterInfo.getAnalyseMap() != null ? posterInfo.getAnalyseMap().timeline : null;

                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                builder.localOnly = true;
                builder.bitmap = bitmap;
                if (context instanceof BaseActivity) {
                    ShareManager manager = builder.build();
                    manager.shareToChannel((Activity) CommentShareDialog.this.context, "timeline", 0, analyseMap);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            } else if (view.getId() == R.id.ll_save_photo) {
                // The "savephoto" share is tracked before permission is requested, so it is logged
                // even if the save never happens.
                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                    ShareTracker.trackShare("savephoto", null, posterInfo.getAnalyseMap().savephoto);
                }
                // If the activity behind the view does not implement PermissionRequester, the
                // click has no effect; otherwise this dialog is handed to requestPermission as the
                // object whose onGranted saves the bitmap.
                Activity activity = BeidianUtils.getActivity(view.getContext());
                if (activity instanceof com.valsaro.beishop.bdbase.PermissionRequester) {
                    ((PermissionRequester) activity).requestPermission(CommentShareDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    };
}
