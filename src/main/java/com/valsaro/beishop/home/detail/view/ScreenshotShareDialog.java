/*
 * Shows a full-screen share sheet for a screenshot. When a share button is pressed, it renders a
 * poster of the screenshot plus a QR code off screen and hands that bitmap to the share manager.
 * The dialog is shown only by ShareDialogRequestCallback, after it receives a poster model with
 * both weixin and timeline links; that model also supplies titles, icons, button texts and
 * tracking key-values. The caller must set imageUri to the screenshot file before sharing. Channel
 * 0 is the friend (weixin) share and 1 the timeline share throughout.
 */
package com.valsaro.beishop.home.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.ScreenshotPosterModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 截屏分享页面
 */
public final class ScreenshotShareDialog implements View.OnClickListener {
    Context context;
    ScreenshotPosterModel posterModel;
    public Map<String, Object> trackParams;

    ImageView screenImage;
    ImageView wechatImage;
    ImageView timelineImage;

    TextView shareTitle;
    TextView shareTitleDesc;
    TextView friendShareText;
    TextView timelineShareText;

    public Dialog dialog;
    /**
     * URI of the screenshot file. sharePoster decodes its path directly as a file, and
     * ShareDialogDelayedTask loads it into the preview.
     */
    public Uri imageUri;
    /**
     * Full poster rendered by captureView and sent to the share channel; it is recycled in
     * onClick.
     */
    private Bitmap screenshotBitmap;
    /**
     * Screenshot cropped above the navigation bar and drawn into the poster layout; it is recycled
     * in onClick.
     */
    private Bitmap posterBitmap;

    public ScreenshotShareDialog(Context context) {
        this.context = context;
        View root = LayoutInflater.from(this.context).inflate(R.layout.layout_pdt_screenshot_dialog_layout, null);
        screenImage = root.findViewById(R.id.iv_screen_img);
        // The container around the preview is the tap-to-close area. The preview itself consumes
        // touches (see below), so only taps beside it count.
        root.findViewById(R.id.fl_screen_img_container).setOnClickListener(this);
        root.findViewById(R.id.tv_cancel).setOnClickListener(this);
        root.findViewById(R.id.ll_share_frend).setOnClickListener(this);
        root.findViewById(R.id.ll_share_timeline).setOnClickListener(this);

        wechatImage = root.findViewById(R.id.iv_share_wechat);
        timelineImage = root.findViewById(R.id.iv_share_pyq);

        shareTitle = root.findViewById(R.id.tv_dialog_share_title);
        shareTitleDesc = root.findViewById(R.id.tv_dialog_share_title_desc);
        friendShareText = root.findViewById(R.id.tv_share_friend);
        timelineShareText = root.findViewById(R.id.tv_share_timeline);

        // The window is set to match parent so the dimmed sheet covers the whole screen. getWindow
        // can return null, hence the check.
        dialog = new Dialog(this.context, R.style.dialog_dim);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // 按屏幕比例设置截图宽度
        double screenHeight = (double) BeidianUtils.getScreenHeight(this.context);
        double screenWidth = (double) BeidianUtils.getScreenWidth(this.context);
        // Height left for the preview: the screen height minus the status bar, minus 220dp of
        // surrounding content, minus 50dp more.
        int portraitHeight = BeidianUtils.getScreenHeight(this.context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity()) - CommonUtil.dpToPxAppContext(180 + 20 + 20) - CommonUtil.dpToPxAppContext(50);
        double screenRatio = screenHeight / screenWidth;
        // Width keeps the screen's aspect ratio at that height. For example, a 1080×2340 screen at
        // density 3 with a 72px status bar gives 2340 − 72 − 660 − 150 = 1458px, and 1458 /
        // (2340/1080) ≈ 672.9, truncated to 672px.
        int screenWidgetWidth = (int)((double)portraitHeight / screenRatio);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) screenImage.getLayoutParams();
        layoutParams.width = screenWidgetWidth;

        final ScreenshotShareDialog self = this;
        // Cancel fires on a back press or a tap on the dim area, and is tracked with the same
        // event as a container tap.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                self.trackClick("截屏_点击蒙层关闭分享");
            }
        });

        // Consuming every touch on the preview keeps taps on the image from reaching the
        // container's close click.
        screenImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public final void onClick(View view) {
        // Cancel and container taps only track an event, while the share rows build and send a
        // poster. In every case the dialog then closes.
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            trackClick("截屏_浮层_底部取消");
        } else if (id == R.id.fl_screen_img_container) {
            trackClick("截屏_点击蒙层关闭分享");
        } else if (id == R.id.ll_share_frend) {
            sharePoster(0);
        } else if (id == R.id.ll_share_timeline) {
            sharePoster(1);
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        // This runs after sharePoster has returned, so the share call has already been made with
        // screenshotBitmap.
        if(screenshotBitmap != null)
            screenshotBitmap.recycle();

        if(posterBitmap != null)
            posterBitmap.recycle();
    }

    /**
     * Needs posterModel from a successful request; without it, nothing is shared. The QR link
     * starts as the default site and is replaced by the channel's own link when that link is
     * non-empty.
     */
    private void sharePoster(int channel) {
        if (posterModel == null) {
            return;
        }

        String qrCodeLink = "https://m.beidian.com";

        switch (channel) {
            case 0:
                if (!TextUtils.isEmpty(posterModel.mWeixin.link)) {
                    qrCodeLink = posterModel.mWeixin.link;
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(posterModel.mTimeline.link)) {
                    qrCodeLink = posterModel.mTimeline.link;
                }
                break;
            default:
                break;
        }

        // The poster layout is inflated without a parent and is never attached to a window, so
        // captureView must lay it out by hand.
        View layout_poster = LayoutInflater.from(context).inflate(R.layout.layout_pdt_screenshot_poster, null);
        ImageView screenImg = layout_poster.findViewById(R.id.iv_screen_img);
        screenImg.setImageURI(imageUri);

        // The URI path is decoded as a plain file, so imageUri must point to a file path. A failed
        // decode ends the share with no message.
        String uri = new File(imageUri.getPath()).toString();
        Bitmap bitmap = BitmapFactory.decodeFile(uri, null);
        if (bitmap == null) { //判空处理
            return;
        }
        if (bitmap.getWidth() <= 0 || bitmap.getWidth() <= 0) {
            return;
        }

        // Crops the navigation bar strip off the bottom and keeps the full width. For example, a
        // 2340px tall capture with a 126px bar keeps 2214 rows.
        int screenImgHeight = bitmap.getHeight() - getNavigationBarHeight();
        posterBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), screenImgHeight);
        screenImg.setImageBitmap(posterBitmap);

        ImageView qrCodeImg = layout_poster.findViewById(R.id.qr_code);
        // The QR code side is 60dp, converted to pixels.
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(qrCodeLink, CommonUtil.dpToPxAppContext(60), 0);
        qrCodeImg.setImageBitmap(qrCodeBitmap);

        // The poster is captured at the cropped screenshot size before the decoded source bitmap
        // is recycled.
        captureView(layout_poster, channel, bitmap.getWidth(), screenImgHeight);

        bitmap.recycle();
    }

    /**
     * A null view does nothing. Otherwise the detached view is measured at exactly the screenshot
     * width and the cropped height plus 92dp (e.g. 2214 + 276 = 2490px at density 3). It is laid
     * out at the origin and drawn into a new ARGB_8888 bitmap, which becomes screenshotBitmap
     * before sharing.
     */
    private void captureView(View view, int channel, int screenImgWidth, int screenImgHeight) {
        if (view == null) {
            return;
        }

        view.measure(View.MeasureSpec.makeMeasureSpec(screenImgWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenImgHeight + CommonUtil.dpToPxAppContext(92), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        screenshotBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshotBitmap);
        view.draw(canvas);

        shareScreenshot(channel);
    }

    /**
     * Uses the weixin kvs for every click event. They are copied into a new map, or an empty map
     * is used when none exist, so the model's own map is not passed on.
     */
    private void trackClick(String event) {
        Map<String, Object> trackData = getTrackData(0);
        Map<String, Object> params = trackData == null ? new HashMap<String, Object>() : new HashMap<>(trackData);

        PageTracker.getInstance().trackPageEvent(null, event, params);
    }

    /**
     * Maps the channel to an event name, a channel key ("weixin" or "timeline") and that channel's
     * kvs. Any other channel leaves both names null and the kvs empty.
     */
    private void shareScreenshot(int channel) {
        String shareEvent = null;
        String shareChannel = null;
        Map<String, Object> trackData = new HashMap<>();

        switch (channel) {
            case 0:
                shareEvent = "截屏_分享给好友";
                shareChannel = "weixin";
                trackData = getTrackData(0);
                break;
            case 1:
                shareEvent = "截屏_分享朋友圈";
                shareChannel = "timeline";
                trackData = getTrackData(1);
                break;
            default:
                break;
        }

        Map<String, Object> params = new HashMap<>();
        // e_name is put first, so a kvs entry named e_name would replace it.
        params.put("e_name", shareEvent);
        if (trackData != null) {
            params.putAll(trackData);
        }

        ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
        shareBuilder.bitmap = screenshotBitmap;
        // The activity used for sharing is resolved from the dialog's context.
        shareBuilder.build().shareToChannel(BeidianUtils.getActivity(context), shareChannel, 0, params);
    }

    /**
     *
     * @param channel 0微信，1朋友圈
     */
    private Map<String, Object> getTrackData(int channel) {
        if (posterModel == null) {
            return null;
        }
        Map<String, Object> trackData = null;

        if (channel == 0 && posterModel.mWeixin.kvs != null) {
            return posterModel.mWeixin.kvs;
        }

        if (channel == 1 && posterModel.mTimeline.kvs != null) {
            return posterModel.mTimeline.kvs;
        }

        return trackData;
    }

    /**
     * Returns 0 when the device reports no navigation bar, so no crop happens.
     */
    private int getNavigationBarHeight() {
        int navBarHeight = 0;
        if (BeidianUtils.hasNavigationBar(context)) {
            navBarHeight = BeidianUtils.getNavigationBarHeight(context);
        }

        return navBarHeight;
    }

    /**
     * Loads the screenshot URI into the preview. Because it touches a view, it must run on the UI
     * thread, and only after imageUri is set.
     */
    public static final class ShareDialogDelayedTask implements Runnable {
        private ScreenshotShareDialog owner;

        public ShareDialogDelayedTask(ScreenshotShareDialog owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            this.owner.screenImage.setImageURI(this.owner.imageUri);
        }
    }

    /**
     * Ignores every message it receives.
     */
    public static final class EmptyHandlerCallback implements ClientCallback.HandlerCallback {
        private ScreenshotShareDialog owner;

        public EmptyHandlerCallback(ScreenshotShareDialog owner) {
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Message message) {
        }
    }

    /**
     * Receives the poster-model request result. onComplete and onError do nothing, so a failed
     * request leaves the dialog hidden.
     */
    public static final class ShareDialogRequestCallback implements ResultCallback<ScreenshotPosterModel> {
        private ScreenshotShareDialog owner;

        public ShareDialogRequestCallback(ScreenshotShareDialog owner) {
            this.owner = owner;
        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError(Exception e) {
        }

        @Override
        public final void onSuccess(ScreenshotPosterModel model) {

            // Accepts the model only if it reports success and both channels carry non-empty
            // links. Anything else is dropped without showing the dialog.
            if (model != null && model.mSuccess && model.mWeixin != null && model.mTimeline != null &&
                        !TextUtils.isEmpty(model.mWeixin.link) && !TextUtils.isEmpty(model.mTimeline.link)) {
                this.owner.posterModel = model;
                // Each text and icon is applied only when non-empty; otherwise the layout's own
                // content stays.
                if (!TextUtils.isEmpty(this.owner.posterModel.mTopText)) {
                    this.owner.shareTitle.setText(this.owner.posterModel.mTopText);
                }

                if (!TextUtils.isEmpty(this.owner.posterModel.mTopTextDesc)) {
                    this.owner.shareTitleDesc.setText(this.owner.posterModel.mTopTextDesc);
                }

                if (!TextUtils.isEmpty(this.owner.posterModel.mWeixin.icon)) {
                    ImageRequest request = ImageLoader.with(this.owner.context).load(this.owner.posterModel.mWeixin.icon);
                    request.imageType = 2;
                    request.into(this.owner.wechatImage);
                }

                if (!TextUtils.isEmpty(this.owner.posterModel.mTimeline.icon)) {
                    ImageRequest request = ImageLoader.with(this.owner.context).load(this.owner.posterModel.mTimeline.icon);
                    request.imageType = 2;
                    request.into(this.owner.timelineImage);
                }

                if (!TextUtils.isEmpty(this.owner.posterModel.mWeixin.btnTitle)) {
                    this.owner.friendShareText.setText(this.owner.posterModel.mWeixin.btnTitle);
                }

                if (!TextUtils.isEmpty(this.owner.posterModel.mTimeline.btnTitle)) {
                    this.owner.timelineShareText.setText(this.owner.posterModel.mTimeline.btnTitle);
                }

                // The dialog is shown last, so all texts and icon requests are set up before it
                // appears.
                if (this.owner.dialog != null) {
                    this.owner.dialog.show();
                }
            }
        }
    }
}
