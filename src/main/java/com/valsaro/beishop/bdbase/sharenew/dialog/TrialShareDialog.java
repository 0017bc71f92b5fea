/*
 * Shows a trial-product poster in a dimmed dialog built from share_comment_dialog, with a fixed
 * title, the subtitle and save action hidden, and two share actions. The share icons are resized
 * once, after the first layout pass, to a fraction of the screen width. The bitmap is released in
 * the dialog's dismiss listener rather than in each click branch, so the branches only call the
 * inherited dismiss(). When extraData carries "activity_id", sharing also sends an
 * UpdateShareStatusRequest whose ShareStatusCallback posts a refresh event on success. The show
 * listener logs an exposure event that includes that id when present.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.request.UpdateShareStatusRequest;
import com.minebex.common.share.util.ShareManager;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public final class TrialShareDialog extends BaseSaveDialog {
    /**
     * Holds the name of the most recent close event, set just before it is logged.
     */
    String eventName;
    // 记录自动化打点参数
    Map<String, Object> analyseParams;
    /**
     * Reference to the constructor's posterInfo that the listeners read; the constructor calls
     * getNeZha() on it, so it is non-null from then on.
     */
    SharePosterInfo posterInfo2;

    public TrialShareDialog(final Context context, Bitmap bitmap, SharePosterInfo posterInfo) {
        super(context, bitmap, posterInfo);
        posterInfo2 = posterInfo;
        dialog = new Dialog(context, R.style.dialog_dim);
        this.bitmap = bitmap;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_comment_dialog, null);
        View closeIv = view.findViewById(R.id.iv_close);
        ViewBindHelper.setViewTag(closeIv, "关闭");
        // Each tagged view is bound to the poster's getNeZha() data for automated tracking;
        // posterInfo must be non-null here.
        ViewBindHelper.manualBindNezhaData(closeIv, posterInfo.getNeZha());
        closeIv.setOnClickListener(clickListener);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.discovery_trial_poster_desc);
        TextView tvSubTitle = view.findViewById(R.id.tv_sub_title);
        tvSubTitle.setVisibility(View.GONE);
        View llShareWeixin = view.findViewById(R.id.ll_share_weixin);
        ViewBindHelper.setViewTag(llShareWeixin, "分享微信好友");
        ViewBindHelper.manualBindNezhaData(llShareWeixin, posterInfo.getNeZha());
        llShareWeixin.setOnClickListener(clickListener);
        View llShareTimeline = view.findViewById(R.id.ll_share_timeline);
        llShareTimeline.setOnClickListener(clickListener);
        View llSavePhoto = view.findViewById(R.id.ll_save_photo);
        // The save action is hidden, so users have no button that starts the permission request
        // leading to onGranted.
        llSavePhoto.setVisibility(View.GONE);
        // 根据屏幕尺寸自定适配图标大小
        final View shareTimelineIcon = view.findViewById(R.id.iv_share_timeline);
        final View shareWeixinIcon = view.findViewById(R.id.iv_share_weixin);
        shareTimelineIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on its first call, so the icon sizing runs once;
                    // the older method name is needed below API 16, where
                    // removeOnGlobalLayoutListener does not exist.
                    shareTimelineIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    shareTimelineIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Keeps each icon square at 120/750 of the screen width; on a 1080 px screen this
                // is 1080*120/750.0 = 172.8, truncated to 172 px.
                int width = (int) (CommonUtil.getScreenWidth(TrialShareDialog.this.context) * 120 / 750.0f);
                shareTimelineIcon.getLayoutParams().width = width;
                shareTimelineIcon.getLayoutParams().height = width;
                shareWeixinIcon.getLayoutParams().width = width;
                shareWeixinIcon.getLayoutParams().height = width;
            }
        });

        int imgWidth = (int) (CommonUtil.getScreenWidth(context) * 0.65f);
        // Same sizing rule as the poster image: 65% of the screen width, with the scroll area
        // capped at 65% of the screen height when the scaled height is larger.
        int imgHeight = bitmap.getHeight() * imgWidth / bitmap.getWidth();
        View scrollImgLayout = view.findViewById(R.id.scroll_img);
        ViewGroup.LayoutParams scrollImgParams = scrollImgLayout.getLayoutParams();
        int maxHeight = (int) (CommonUtil.getScreenHeight(context) * 0.65f);
        if (imgHeight > maxHeight) {
            scrollImgParams.height = maxHeight;
        } else {
            scrollImgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        scrollImgLayout.setLayoutParams(scrollImgParams);

        RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.iv_poster);
        // The image's existing layout params are edited in place rather than replaced, so it keeps
        // its parent's params type.
        imageView.getLayoutParams().width = imgWidth;
        imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setImageBitmap(this.bitmap);

        // This listener runs on every dismissal, so a close click logs both its own event and this
        // one, and the bitmap is recycled exactly here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (TrialShareDialog.this.bitmap != null) {
                    TrialShareDialog.this.bitmap.recycle();
                    TrialShareDialog.this.bitmap = null;
                }
                PageTracker.getInstance().trackPageEvent(null, "商品二维码图片_其他区域关闭", analyseParams);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Map<String, Object> params = new HashMap<>();
                params.put("e_name", "试用商详页_分享弹窗曝光");
                // "activity_id" is added only when the key exists, so the exposure event may omit
                // it.
                if (posterInfo2.extraData != null && posterInfo2.extraData.containsKey("activity_id")) {
                    params.put("activity_id", toActivityIdString(posterInfo2.extraData));
                }
                PageTracker.getInstance().trackGlobalEvent("float_start", params);
            }
        });

        dialog.setContentView(view, new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0.85f);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Turns the stored id into text. Integers print as-is, and a Double is truncated toward zero,
     * so 12345.0 becomes "12345" and 12.9 becomes "12". Any other type uses its own toString().
     * Callers check only that the key exists, so the value must be non-null.
     */
    static String toActivityIdString(Map<String, Object> extraData) {
        Object activityId = extraData.get("activity_id");
        if (activityId instanceof Integer) {
            return ((Integer) activityId).toString();
        } else if (activityId instanceof Double) {
            return ((int) (double) ((Double) activityId)) + "";
        } else {
            return activityId.toString();
        }
    }

    @Override
    public void onGranted() {
        // Unlike the share paths, saving neither dismisses the dialog nor recycles the bitmap;
        // only the message passed afterwards depends on the result.
        if (BeidianUtils.saveBitmap(dialog.getContext(), bitmap)) {
            com.dovar.dtoast.c.a(dialog.getContext(), "成功保存至相册");
        } else {
            com.dovar.dtoast.c.a(dialog.getContext(), "保存失败");
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_close) {
                // Only this close path sets eventName before logging it with analyseParams, and
                // dismiss() then triggers the dismiss listener's own event.
                eventName = "试用商详页_弹窗_关闭点击";
                PageTracker.getInstance().trackPageEvent(null, eventName, analyseParams);
                dismiss();
            } else if (view.getId() == R.id.ll_share_weixin) {
                Map<String, Object> analyseMap = posterInfo2 != null && posterInfo2.getAnalyseMap() != null ? posterInfo2.getAnalyseMap().weixin : null;
                // The share-status request is sent only when an activity id is known, and the
                // share below runs regardless of that request's outcome.
                if (posterInfo2 != null && posterInfo2.extraData != null && posterInfo2.extraData.containsKey("activity_id")) {
                    UpdateShareStatusRequest request = new UpdateShareStatusRequest();
                    String activityIdStr = toActivityIdString(posterInfo2.extraData);
                    request.mUrlParams.put("activity_id", activityIdStr);
                    request.setRequestListener(new ShareStatusCallback(TrialShareDialog.this, request));
                    ApiBlockChecker.checkBlocked(request);
                }
                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                // No BaseActivity check is made here; the target activity is resolved from the
                // clicked view's context instead.
                builder.bitmap = bitmap;
                ShareManager manager = builder.build();
                manager.shareToChannel(BeidianUtils.getActivity(view.getContext()), "weixin", 0, analyseMap);
                // The bitmap is not recycled here; the dismiss listener releases it after the
                // share call has already received it.
                dismiss();

            } else if (view.getId() == R.id.ll_share_timeline) {

                Map<String, Object> analyseMap = posterInfo2 != null && posterInfo2.getAnalyseMap() != null ? posterInfo2.getAnalyseMap().timeline : null;
                // The timeline branch repeats the weixin flow, differing only in the analyse-map
                // entry and the "timeline" channel.
                if (posterInfo2 != null && posterInfo2.extraData != null && posterInfo2.extraData.containsKey("activity_id")) {
                    UpdateShareStatusRequest request = new UpdateShareStatusRequest();
                    String activityIdStr = toActivityIdString(posterInfo2.extraData);
                    request.mUrlParams.put("activity_id", activityIdStr);
                    request.setRequestListener(new ShareStatusCallback(TrialShareDialog.this, request));
                    ApiBlockChecker.checkBlocked(request);
                }
                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                builder.bitmap = bitmap;
                ShareManager manager = builder.build();
                manager.shareToChannel(BeidianUtils.getActivity(view.getContext()), "timeline", 0, analyseMap);
                dismiss();
            }
        }
    };
}
