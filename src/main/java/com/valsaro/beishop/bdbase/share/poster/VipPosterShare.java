/*
 * Builds a VIP invitation poster off-screen and then shares it to the timeline or offers to save
 * it, depending on the entry point. createPoster inflates the layout at screen width and fills in
 * the shop name, invite code, content, award price and a QR code for the chosen platform link,
 * then loads the avatar asynchronously. When that load ends, whether or not it succeeds, the
 * poster is captured at once if there is no promotion icon; otherwise the icon is loaded next and
 * PosterLoadCallback does the capture. Sharing therefore happens inside image-load callbacks,
 * after createPoster has returned.
 */
package com.valsaro.beishop.bdbase.share.poster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.SavePhotoDialog;

import java.net.URLDecoder;

/**
 * Both ShareHandler entry points go through createPoster, with type 1 for the timeline and type 2
 * for saving to the album.
 */
public final class VipPosterShare implements ShareHandler {

    private void createPoster(final Activity context, final ShareInfo info, final int shareType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.share_vip_layout, null);
        int screenWidth = CommonUtil.getScreenWidth(context);
        // Height keeps the 858:640 ratio to the width; a 1080 px screen gives 858 * 1080 / 640 =
        // 1447 px after integer division.
        int imageHeight = 858 * screenWidth / 640;
        rootView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, imageHeight));
        final CircleImageView ivAvatar = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
        final TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvInviteCode = (TextView) rootView.findViewById(R.id.tv_invite_code);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        TextView tvAwardPrice = (TextView) rootView.findViewById(R.id.tv_award_price);
        final ImageView ivLogo = (ImageView) rootView.findViewById(R.id.iv_logo);
        ImageView ivQRcode = (ImageView) rootView.findViewById(R.id.iv_qrcode);
        TextView tvTip = (TextView) rootView.findViewById(R.id.tv_tip);
        tvTip.setText(info.qrTitle);
        // The shop name is decoded with the one-argument URLDecoder.decode, which uses the
        // platform default charset; a malformed escape sequence throws, and the raw name is shown
        // instead.
        try {
            tvTitle.setText(URLDecoder.decode(info.shopName));
        } catch (Exception e) {
            tvTitle.setText(info.shopName);
        }
        tvInviteCode.setText(info.inviteCode);
        tvContent.setText(info.content);
        tvAwardPrice.setText(CommonUtil.formatTrimmedDecimal(info.price, 100) + "元");
        ShareInfo.ShareInfoPlatform shareInfoPlatform = null;
        // Picks the platform entry matching the share type: 'timeline' for 1, 'savephoto' for 2.
        // There is no break, so the last matching entry wins; with no match, or no list, the QR
        // code falls back to info.link.
        if (info.shareInfoPlatforms != null && !info.shareInfoPlatforms.isEmpty()) {
            for (ShareInfo.ShareInfoPlatform it : info.shareInfoPlatforms) {
                if (shareType == 1 && TextUtils.equals(it.platform, "timeline")) {
                    shareInfoPlatform = it;
                }
                if (shareType == 2 && TextUtils.equals(it.platform, "savephoto")) {
                    shareInfoPlatform = it;
                }
            }
        }
        try {
            // The QR image is requested at 120 dp converted to pixels, with R.drawable.icon passed
            // along; if creation throws, the poster carries on without a QR image.
            Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(shareInfoPlatform == null ? info.link : shareInfoPlatform.link, BeidianUtils.dpToPx(120.0F), R.drawable.icon);
            ivQRcode.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {

        }

        // Avatar loading is the first asynchronous step; capture happens only from its callbacks,
        // so a loaded avatar is in the snapshot.
        ImageRequest imageRequest = ImageLoader.with(context).load(info.avatar);
        imageRequest.imageType = 3;
        imageRequest.listener = new ImageLoadListener2() {
            @Override
            public final void onLoadStarted(View view) {
            }

            @Override
            public final void onLoadFailed(View view, String url, String reason) {
                try {
                    // A failed avatar load does not stop sharing: without a promotion icon URL the
                    // poster is captured and shared right away and the callback returns.
                    if (info.promotionIcon == null || TextUtils.isEmpty(info.promotionIcon.mIcon)) {
                        Bitmap bitmap = CommonUtil.captureViewScaled(context, rootView, true);
                        switch (shareType) {
                            case 1:
                                ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
                                shareBuilder.bitmap = bitmap;
                                shareBuilder.build().shareToChannel(context, "timeline", 0, null);
                                break;
                            case 2:
                                new SavePhotoDialog(context, bitmap).show();
                                break;
                        }
                        return;
                    }
                    // Icon size is the model value halved and taken as dp; 0 or less becomes -2,
                    // which is ViewGroup.LayoutParams.WRAP_CONTENT. For example mIconWidth 120
                    // gives 60 dp, converted to pixels through the application context.
                    int width = info.promotionIcon.mIconWidth <= 0 ? -2 : CommonUtil.dpToPxAppContext(info.promotionIcon.mIconWidth / 2.0f);
                    int height = info.promotionIcon.mIconHeight <= 0 ? -2 : CommonUtil.dpToPxAppContext(info.promotionIcon.mIconHeight / 2.0f);
                    ivLogo.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                    ImageRequest imageRequest = ImageLoader.with(context).load(info.promotionIcon.mIcon);
                    // PosterLoadCallback sets the logo and captures rootView, so the capture waits
                    // for the icon load as well.
                    imageRequest.listener = new PosterLoadCallback(context, rootView, shareType, ivLogo);
                    imageRequest.fetch();
                } catch (Exception e) {
                    e.printStackTrace();
                    com.dovar.dtoast.c.a(context, "分享失败");
                }
            }

            @Override
            public final void onLoadSuccessed(View view, String url, Object imageObj) {
                // A non-Bitmap result produces no poster. Otherwise the avatar is set and the same
                // icon-or-capture branch as the failure path follows, without its exception
                // handling.
                if (imageObj != null && imageObj instanceof Bitmap) {
                    ivAvatar.setImageBitmap((Bitmap) imageObj);
                    if (info.promotionIcon == null || TextUtils.isEmpty(info.promotionIcon.mIcon)) {
                        Bitmap bitmap = CommonUtil.captureViewScaled(context, rootView, true);
                        switch (shareType) {
                            case 1:
                                ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
                                shareBuilder.bitmap = bitmap;
                                shareBuilder.build().shareToChannel(context, "timeline", 0, null);
                                break;
                            case 2:
                                new SavePhotoDialog(context, bitmap).show();
                                break;
                        }
                        return;
                    }
                    int width = info.promotionIcon.mIconWidth <= 0 ? -2 : CommonUtil.dpToPxAppContext(info.promotionIcon.mIconWidth / 2.0f);
                    int height = info.promotionIcon.mIconHeight <= 0 ? -2 : CommonUtil.dpToPxAppContext(info.promotionIcon.mIconHeight / 2.0f);
                    ivLogo.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                    ImageRequest imageRequest = ImageLoader.with(context).load(info.promotionIcon.mIcon);
                    imageRequest.listener = new PosterLoadCallback(context, rootView, shareType, ivLogo);
                    imageRequest.fetch();
                }
            }
        };
        // Starts the chain; createPoster returns before any capture or share takes place.
        imageRequest.fetch();
    }

    @Override
    public final void shareToTimeline(Activity context, ShareInfo info) {
        // Type 1 sends the captured poster to the 'timeline' channel.
        createPoster(context, info, 1);
    }

    @Override
    public final void saveToAlbum(Activity context, ShareInfo info) {
        // Type 2 opens SavePhotoDialog with the captured poster bitmap.
        createPoster(context, info, 2);
    }
}
