/*
 * Shows a live-stream share poster bitmap in a dimmed dialog whose buttons close it, save the
 * image once storage permission is granted, share it to WeChat, or copy a share command. Each save
 * or copy click, and each WeChat click when WeChat is installed, sends a share event with the live
 * id, live status and a channel name. WeChat sharing and copying post award requests on the
 * handler field through small Runnable classes, and AwardRequestListener turns the response into
 * an AwardDialog. Dismissing the poster dialog recycles its bitmap and clears the handler, so work
 * that uses either must happen before that listener runs.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.request.LiveShareGetAwardRequest;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtLiveShare;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Uses context, posterInfo, bitmap and dialog from BaseSaveDialog; the constructor sets dialog and
 * bitmap itself, and this instance is handed to the host activity as the target of the storage
 * permission request.
 */
public final class LiveShareDialog extends BaseSaveDialog {

    private RoundedImageView contentImage;
    private ImageView closeButton;
    private LinearLayout wechatShareView;
    private LinearLayout copyLinkShareView;
    private TextView copySuccessText;
    private LinearLayout saveShareView;
    private FrameLayout posterContainer;

    /**
     * Analytics map read from posterInfo at the start of every click and passed to shareToChannel;
     * it stays null while posterInfo or its analyse map is null.
     */
    Map timeline = null;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                timeline = posterInfo.getAnalyseMap().timeline;
            }

            // Plain if-chains rather than a switch on resource ids.
            int id = v.getId();
            if (id == R.id.iv_close) {
                dismiss();

            } else if (id == R.id.fl_share_save) {
                // Saving waits for the storage permission result, which calls onGranted.
                Activity activity = BeidianUtils.getActivity(context);
                // If the host activity does not implement PermissionRequester, no permission is
                // asked and nothing is saved, yet the save event below is still reported.
                if (activity instanceof PermissionRequester) {
                    ((PermissionRequester) activity).requestPermission(LiveShareDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // Index 1 maps to the "saveimage" channel; it is sent on every save click, before
                // any permission result arrives.
                reportShare(1);
            } else if (id == R.id.fl_share_wechat) {
                // When WeChat is missing only a toast appears; no event is reported and the dialog
                // stays open.
                if (BeidianUtils.isWeChatInstalled()) {
                    shareToWeChat();
                } else {
                    com.dovar.dtoast.c.a(context, "未装微信");
                }
            }
            // Checked as a separate if instead of another else-if branch; because the ids differ,
            // still only one action runs per click.
            if (id == R.id.fl_share_copy_link) {
                copyLink();
            }
        }
    };

    public LiveShareDialog(Context context, Bitmap bitmap, SharePosterInfo posterInfo) {
        super(context, bitmap, posterInfo);
        dialog = new Dialog(context, R.style.dialog_dim);
        this.bitmap = bitmap;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_live_share, null);
        contentImage = contentView.findViewById(R.id.fl_content);
        closeButton = contentView.findViewById(R.id.iv_close);
        copySuccessText = contentView.findViewById(R.id.tv_copy_success_desc);
        wechatShareView = contentView.findViewById(R.id.fl_share_wechat);
        saveShareView = contentView.findViewById(R.id.fl_share_save);
        copyLinkShareView = contentView.findViewById(R.id.fl_share_copy_link);
        posterContainer = contentView.findViewById(R.id.fl_poster_container);

        // The poster is drawn at 65% of screen width and its height follows the bitmap's aspect
        // ratio, so the bitmap must be non-null with a nonzero width. For a 1080x1800 screen and a
        // 750x1334 bitmap, imgWidth is 702, imgHeight is 702*1334/750 = 1248 and maxHeight is
        // 1170, so the container is capped at 1170; on a taller screen it wraps its content.
        int imgWidth = (int) (CommonUtil.getScreenWidth(this.context) * 0.65f);
        // Multiplying before dividing keeps the ratio; dividing first would give 1334/750 = 1 in
        // integer math and a square image in the example above.
        int imgHeight = imgWidth * this.bitmap.getHeight() / this.bitmap.getWidth();
        ViewGroup.LayoutParams layoutParams = posterContainer.getLayoutParams();
        int maxHeight = (int) (CommonUtil.getScreenHeight(this.context) * 0.65f);
        if (imgHeight > maxHeight) {
            layoutParams.height = maxHeight;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        posterContainer.setLayoutParams(layoutParams);

        closeButton.setOnClickListener(clickListener);
        saveShareView.setOnClickListener(clickListener);
        wechatShareView.setOnClickListener(clickListener);
        copyLinkShareView.setOnClickListener(clickListener);

        // The image always gets the computed width and wraps its height, while the container sized
        // above may cut it off at maxHeight.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentImage.setLayoutParams(imageParams);
        contentImage.setImageBitmap(this.bitmap);
        contentImage.setImageBitmap(this.bitmap);

        // The content view is laid out at the full screen width with wrapped height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(contentView, lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // After this listener runs, bitmap and handler are both null, so onGranted, shareToWeChat
        // and copyLink read them only while they are still set.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 回收bitmap
                if (LiveShareDialog.this.bitmap != null) {
                    LiveShareDialog.this.bitmap.recycle();
                    LiveShareDialog.this.bitmap = null;
                }
                handler = null;
            }
        });
    }

    /**
     * Called once storage permission is granted; it writes the current bitmap through
     * BeidianUtils.saveBitmap. Success shows the hint text inside the poster dialog plus a toast,
     * while failure shows only a toast.
     */
    @Override
    public final void onGranted() {
        boolean saveSuccess = BeidianUtils.saveBitmap(context, bitmap);
        if (saveSuccess) {
            copySuccessText.setText("图片已经帮你保存到本地，可发送哦～");
            copySuccessText.setVisibility(View.VISIBLE);
            com.dovar.dtoast.c.a(context, "成功保存至相册");
        } else {
            com.dovar.dtoast.c.a(context, "保存失败");
        }
    }

    /**
     * The index picks the channel: 0 is "weixin", 1 is "saveimage", 2 is "command", and any other
     * value leaves channel null. live_id defaults to 0 and live_status to null when posterInfo,
     * extraData or the key is missing.
     */
    private void reportShare(int index) {
        int liveId = 0;
        String liveStatus = null;
        if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("live_id")) {
            // The value goes through String.valueOf and Double.parseDouble, so both a number and
            // its text form parse; for example 12345.0 becomes 12345, while a non-numeric value
            // throws NumberFormatException.
            liveId = (int) Double.parseDouble(String.valueOf(posterInfo.extraData.get("live_id")));
        }
        if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("live_status")) {
            liveStatus = String.valueOf(posterInfo.extraData.get("live_status"));
        }

        String channel = null;
        switch (index) {
            case 0:
                channel = "weixin";
                break;
            case 1:
                channel = "saveimage";
                break;
            case 2:
                channel = "command";
                break;
        }

        Map<String, Object> eventParam = new HashMap<>();
        eventParam.put("e_name", "toast_曝光");
        eventParam.put("share_link", "share_link");
        eventParam.put("live_id", liveId);
        eventParam.put("live_status", liveStatus);
        eventParam.put("channel", channel);
        PageTracker.getInstance().trackGlobalEvent("event_share", eventParam);
    }

    /**
     * Shares only the poster bitmap to the "weixin" channel with the timeline map from this click,
     * reports channel 0, closes the poster dialog and posts AwardRequestAfterShare to run 3
     * seconds later.
     */
    private void shareToWeChat() {
        ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
        shareBuilder.bitmap = bitmap;
        ShareManager shareManager = shareBuilder.build();

        shareManager.shareToChannel(BeidianUtils.getActivity(context), "weixin", 0, timeline);
        reportShare(0);
        dismiss();
        handler.postDelayed(new AwardRequestAfterShare(this), 3000);
    }

    /**
     * Copies the copy_command string from extraData to the clipboard and toasts only when it is
     * non-empty; the hiding, delayed tasks and report below run even when there is no command.
     */
    private void copyLink() {
        String copyCommand = null;
        if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("copy_command")) {
            copyCommand = (String) posterInfo.extraData.get("copy_command");
        }
        if (!TextUtils.isEmpty(copyCommand)) {
            CommonUtil.copyToClipboard(MinebexApp.getApplication(), copyCommand, "");
            com.dovar.dtoast.c.a(context, "复制成功");
        }
        // INVISIBLE hides the poster but keeps its space, so the dialog does not shrink while the
        // delayed tasks are pending.
        posterContainer.setVisibility(View.INVISIBLE);
        // Both tasks share one handler: after 2 seconds WeChatInstallCheck tries to open WeChat
        // and closes this dialog, and after 5 seconds AwardRequestAfterCopy sends the award
        // request.
        handler.postDelayed(new WeChatInstallCheck(this), 2000);
        handler.postDelayed(new AwardRequestAfterCopy(this), 5000);
        reportShare(2);
    }

    /**
     * Run by the delayed tasks. It sends nothing when live_status_num parses to 1 (for example
     * "1.0"); otherwise it sends a LiveShareGetAwardRequest for live_id, which stays 0 when
     * posterInfo, extraData or the key is missing. AwardRequestListener gets the response and may
     * show an AwardDialog.
     */
    void requestAward() {
        int liveId = 0;
        if (posterInfo != null && posterInfo.extraData != null) {
            boolean isLiveOver = false;
            if (posterInfo.extraData.containsKey("live_status_num")) {
                int status = (int) Double.parseDouble(String.valueOf(posterInfo.extraData.get("live_status_num")));
                isLiveOver = status == 1;
            }
            if (isLiveOver) {
                return;
            }
            if (posterInfo.extraData.containsKey("live_id")) {
                liveId = (int) Double.parseDouble(String.valueOf(posterInfo.extraData.get("live_id")));
            }
        }
        LiveShareGetAwardRequest request = new LiveShareGetAwardRequest(liveId);
        request.setRequestListener(new AwardRequestListener(this));
        ApiBlockChecker.checkBlocked(request);
    }

    /**
     * Builds the prize popup from an award result. As an inner class it is created through an
     * existing LiveShareDialog, which AwardRequestListener does with dialog.new.
     */
    final class AwardDialog {

        private Context context;
        private TextView titleText;
        private TextView awardDescText;
        private TextView couponPriceText;
        private TextView couponPriceDescText;
        private TextView couponTitleText;
        private TextView couponTimeText;
        private TextView continueButton;
        private LinearLayout couponContainer;
        private LinearLayout leftContainer;
        private LinearLayout rightContainer;
        private PtLiveShare.LiveShareAwardResult award;
        private ImageView closeButton;
        /**
         * Stays null when the award is null because the constructor returns before creating it;
         * AwardRequestListener checks it before show().
         */
        Dialog dialog;

        public AwardDialog(Context context, PtLiveShare.LiveShareAwardResult award) {
            this.context = context;
            this.award = award;
            if (this.award == null) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_live_share_prize, null);
            titleText = view.findViewById(R.id.tv_title);
            awardDescText = view.findViewById(R.id.tv_award_desc);
            couponPriceText = view.findViewById(R.id.tv_coupon_price);
            couponPriceDescText = view.findViewById(R.id.tv_coupon_price_desc);
            couponTitleText = view.findViewById(R.id.tv_coupon_title);
            couponTimeText = view.findViewById(R.id.tv_coupon_time);
            continueButton = view.findViewById(R.id.tv_continue);
            couponContainer = view.findViewById(R.id.ll_coupon_container);
            leftContainer = view.findViewById(R.id.ll_left_container);
            rightContainer = view.findViewById(R.id.ll_right_container);
            closeButton = view.findViewById(R.id.iv_close);
            dialog = new Dialog(this.context, R.style.dialog_dim);
            // Width is screen width minus 75dp, and height wraps the content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    CommonUtil.getScreenWidth(this.context) - CommonUtil.dpToPxAppContext(75f),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            dialog.setContentView(view, layoutParams);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The close and continue buttons both only dismiss this popup; continue does nothing
            // else.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            titleText.setText(this.award.title);
            awardDescText.setText(this.award.awardDesc);
            continueButton.setText(this.award.buttonTitle);
            // The coupon block is shown only when couponInfo is present; each side image is
            // fetched on its own and applied as its container's background, and a null URL leaves
            // that side's background unchanged.
            if (this.award.couponInfo != null) {
                couponContainer.setVisibility(View.VISIBLE);
                couponTimeText.setText(this.award.couponInfo.effectiveTimeDesc);
                couponTitleText.setText(this.award.couponInfo.title);
                couponPriceDescText.setText(this.award.couponInfo.condition);
                couponPriceText.setText(BeidianUtils.concatPrice("", this.award.couponInfo.denominations));
                if (this.award.couponInfo.leftImage != null) {
                    loadBackground(this.award.couponInfo.leftImage, leftContainer);
                }
                if (this.award.couponInfo.rightImage != null) {
                    loadBackground(this.award.couponInfo.rightImage, rightContainer);
                }
            } else {
                couponContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Fetches the URL through ImageLoader and sets the result as the target's background; the
         * start and failure callbacks are empty, so a failed load leaves the current background.
         */
        private void loadBackground(String url, final View target) {
            ImageRequest imageRequest = ImageLoader.with(context).load(url);
            imageRequest.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadSuccessed(View view, String originUrl, Object img) {
                    try {
                        // The loaded result is cast to Bitmap; any other type throws
                        // ClassCastException, which the catch block prints and otherwise ignores.
                        Bitmap bitmap = (Bitmap) img;
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
                        // setBackground exists from API 16; older versions use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= 16) {
                            target.setBackground(bitmapDrawable);
                        } else {
                            target.setBackgroundDrawable(bitmapDrawable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadFailed(View view, String url, String reason) {
                }
            };
            imageRequest.fetch();
        }

        /**
         * Does nothing when the constructor returned early and created no dialog.
         */
        public final void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Posts the delayed Runnables from shareToWeChat and copyLink; its message callback ignores
     * every message. The field is set before the constructor body runs and set to null by the
     * dismiss listener.
     */
    ClientCallback handler = new ClientCallback(new ClientCallback.HandlerCallback() {
        @Override
        public void handleMessage(Message msg) {
        }
    });

}
