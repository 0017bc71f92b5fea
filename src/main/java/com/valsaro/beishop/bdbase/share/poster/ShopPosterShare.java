/*
 * Builds a shop poster off screen and shares it. shareShopPoster inflates a layout sized to the
 * screen width at 640:813, fills in the shop name, invite code, honor label, content and a QR
 * code, then loads the shop avatar. When the avatar load ends, in success or failure, a poster
 * without a promotion icon is captured and posted to the timeline (type 1) or shown in a
 * SavePhotoDialog (type 2). With an icon, the badge view is sized and a second load starts, whose
 * PromotionIconListener does the capture. So the loads run in a chain, and the poster is captured
 * once at its end.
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
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.SavePhotoDialog;
import com.valsaro.beishop.bdbase.QrCodeUtils;

import java.net.URLDecoder;

public final class ShopPosterShare implements ShareHandler {

    private void shareShopPoster(final Activity activity, final ShareInfo info, final int shareType) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.share_shop_layout, null);
        final int layoutW = CommonUtil.getScreenWidth(activity);
        // For a 1080 px wide screen: 1080 * 813 / 640 = 1372 px, with the fraction truncated by
        // integer division.
        final int layoutH = layoutW * 813 / 640;
        layout.setLayoutParams(new ViewGroup.LayoutParams(layoutW, layoutH));

        final CircleImageView ivAvatar = layout.findViewById(R.id.iv_avatar);
        TextView tvLabel = layout.findViewById(R.id.tv_label);
        TextView tvTitle = layout.findViewById(R.id.tv_title);
        TextView tvInviteCode = layout.findViewById(R.id.tv_invite_code);
        TextView tvContent = layout.findViewById(R.id.tv_content);
        final ImageView ivLogo = layout.findViewById(R.id.iv_logo);
        ImageView ivCode = layout.findViewById(R.id.iv_qrcode);

        final TextView tvTip = layout.findViewById(R.id.tv_tip);
        tvTip.setText(info.qrTitle);

        try {
            // Shop names may arrive URL-encoded; if decoding throws, the raw name is shown.
            tvTitle.setText(URLDecoder.decode(info.shopName));
        } catch (Exception e) {
            tvTitle.setText(info.shopName);
        }

        tvInviteCode.setText(info.inviteCode);

        // An empty honor title leaves the label at its layout visibility.
        if (!TextUtils.isEmpty(info.honorTitle)) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(info.honorTitle);
        }

        tvContent.setText(info.content);

        ShareInfo.ShareInfoPlatform timeline = null;
        if (info.shareInfoPlatforms != null && !info.shareInfoPlatforms.isEmpty()) {
            for (ShareInfo.ShareInfoPlatform element : info.shareInfoPlatforms) {
                // Only types 1 and 2 match an entry here; when several match, the last one wins.
                if ((shareType == 1 && TextUtils.equals(element.platform, "timeline"))
                        || (shareType == 2 && TextUtils.equals(element.platform, "savephoto"))) {
                    timeline = element;
                }
            }
        }
        try {
            // The code is 120 dp, and its link falls back to info.link; any exception is swallowed
            // silently, leaving ivCode without a generated image.
            Bitmap qrCodeBmp = QrCodeUtils.createQrCode(timeline == null ? info.link : timeline.link, BdUtils.dpToPx(120), R.drawable.icon);
            ivCode.setImageBitmap(qrCodeBmp);
        } catch (Exception e) {
        }

        ImageRequest request = ImageLoader.with(activity).load(info.avatar);
        request.imageType = 3;
        request.listener = new ImageLoadListener2() {
            @Override
            public void onLoadFailed(View view, String imageURI, String message) {
                // A failed avatar load does not stop the poster; it is captured without the
                // avatar, or the badge step runs as on success.
                if (info.promotionIcon == null || TextUtils.isEmpty(info.promotionIcon.mIcon)) {
                    try {
                        Bitmap bitmap = CommonUtil.captureViewScaled(activity, layout, true);
                        switch (shareType) {
                            case 1:
                                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                                builder.bitmap = bitmap;
                                builder.build().shareToChannel(activity, "timeline", 0, null);
                                break;
                            case 2:
                                SavePhotoDialog savePhotoDialog = new SavePhotoDialog(activity, bitmap);
                                savePhotoDialog.show();
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.dovar.dtoast.c.a(activity, "分享失败");
                    }
                } else {
                    // Icon sizes are halved and then treated as dp: a width of 60 becomes
                    // dip2px(30), which is 90 px at density 3. A size of 0 or less falls back to
                    // WRAP_CONTENT.
                    int width = info.promotionIcon.mIconWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : CommonUtil.dip2px(info.promotionIcon.mIconWidth / 2.0f);
                    int height = info.promotionIcon.mIconHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : CommonUtil.dip2px(info.promotionIcon.mIconHeight / 2.0f);
                    ivLogo.setLayoutParams(new FrameLayout.LayoutParams(width, height));

                    ImageRequest request = ImageLoader.with(activity).load(info.promotionIcon.mIcon);
                    // The capture and share for this branch happen in the badge listener, after
                    // the badge load ends.
                    request.listener = new PromotionIconListener(ShopPosterShare.this, activity, layout, shareType, ivLogo);
                    request.fetch();
                }
            }

            @Override
            public void onLoadSuccessed(View view, String imageURI, Object result) {
                // A null or non-Bitmap avatar result stops the whole flow: no badge load, no
                // capture, no share.
                if (result == null || !(result instanceof Bitmap)) {
                    return;
                }
                // Set before any capture so the avatar appears in the poster.
                ivAvatar.setImageBitmap((Bitmap) result);
                if (info.promotionIcon == null || TextUtils.isEmpty(info.promotionIcon.mIcon)) {
                    Bitmap bitmap = CommonUtil.captureViewScaled(activity, layout, true);
                    switch (shareType) {
                        case 1:
                            ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                            builder.bitmap = bitmap;
                            builder.build().shareToChannel(activity, "timeline", 0, null);
                            break;
                        case 2:
                            SavePhotoDialog savePhotoDialog = new SavePhotoDialog(activity, bitmap);
                            savePhotoDialog.show();
                            break;
                        default:
                            break;
                    }
                } else {
                    // Same badge sizing and chained load as the failure path above.
                    int width = info.promotionIcon.mIconWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : CommonUtil.dip2px(info.promotionIcon.mIconWidth / 2.0f);
                    int height = info.promotionIcon.mIconHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : CommonUtil.dip2px(info.promotionIcon.mIconHeight / 2.0f);
                    ivLogo.setLayoutParams(new FrameLayout.LayoutParams(width, height));

                    ImageRequest request = ImageLoader.with(activity).load(info.promotionIcon.mIcon);
                    request.listener = new PromotionIconListener(ShopPosterShare.this, activity, layout, shareType, ivLogo);
                    request.fetch();
                }
            }

            @Override
            public void onLoadStarted(View view) {

            }
        };
        request.fetch();
    }

    @Override
    public void shareToTimeline(Activity activity, ShareInfo info) {
        shareShopPoster(activity, info, 1);
    }

    @Override
    public void saveToAlbum(Activity activity, ShareInfo info) {
        shareShopPoster(activity, info, 2);
    }
}
