/*
 * Produces a single-product QR poster and shares it once its images are ready. renderShare
 * inflates the layout at a fixed 600:910 ratio and fills the title, description, tip and QR code
 * at once, then fetches the product image. That image's success callback either captures the
 * poster directly or, when a promotion icon exists, sizes the logo view and fetches the icon
 * through QrCodeImageCallback, which captures after it. Capturing therefore waits for the product
 * image and, if present, the icon.
 */
package com.valsaro.beishop.bdbase.share.poster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.SavePhotoDialog;

public final class QrCodeShareRenderer implements ShareHandler {
    private void renderShare(final Activity activity, final ShareInfo info, final int shareType) {
        View shareView = LayoutInflater.from(activity).inflate(R.layout.share_qrcode_common_layout, null);
        int screenWidth = CommonUtil.getScreenWidth(activity);
        // Integer math: a 1080-pixel screen gives 1080 * 910 / 600 = 1638 pixels of height.
        int shareViewHeight = screenWidth * 910 / 600;
        shareView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, shareViewHeight));
        final SquareImageView productImageView = (SquareImageView) shareView.findViewById(R.id.product_img);
        TextView title = (TextView) shareView.findViewById(R.id.tv_title);
        TextView content = (TextView) shareView.findViewById(R.id.tv_content);
        final ImageView logoView = (ImageView) shareView.findViewById(R.id.iv_logo);
        ImageView qrCodeView = (ImageView) shareView.findViewById(R.id.iv_qrcode);
        TextView tipView = (TextView) shareView.findViewById(R.id.tv_tip);

        // 如果已经拿到了分享渠道列表，那么优先判断渠道中有无自己的项，如果有，使用渠道中的参数。
        ShareInfo.ShareInfoPlatform shareInfoPlatform = null;
        if (info.shareInfoPlatforms != null && !info.shareInfoPlatforms.isEmpty()) {
            // The last entry matching the share type wins, timeline for 1 and savephoto for 2; its
            // desc and link then replace the ones on info.
            for (ShareInfo.ShareInfoPlatform platform : info.shareInfoPlatforms) {
                if ((shareType == 1 && TextUtils.equals(platform.platform, "timeline")) || (shareType == 2 && TextUtils.equals(platform.platform, "savephoto"))) {
                    shareInfoPlatform = platform;
                }
            }
        }
        tipView.setText(info.qrTitle);
        title.setText(info.title);
        content.setText(shareInfoPlatform == null ? info.desc : shareInfoPlatform.desc);
        try {
            // QR generation failures are swallowed, leaving the QR view empty in the captured
            // poster.
            Bitmap bitmap = QrCodeUtils.createQrCode((shareInfoPlatform == null ? info.link : shareInfoPlatform.link), BeidianUtils.dpToPx(100.0F), 0);
            qrCodeView.setImageBitmap(bitmap);
        } catch (Exception ignored) {
        }


        // The product image loads asynchronously; nothing is captured until this listener receives
        // a Bitmap.
        ImageRequest productImgRequest = ImageLoader.with(activity).load(info.img);
        final View finalShareView = shareView;
        final QrCodeShareRenderer owner = this;
        productImgRequest.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View failedView, String url, String failedCause) {
                com.dovar.dtoast.c.a(activity, "分享失败");
            }

            @Override
            public void onLoadSuccessed(View imageView, String url, Object result) {
                // A null result or any other result type ends the flow with no share and no
                // message.
                if (result != null && result instanceof Bitmap) {
                    productImageView.setImageBitmap((Bitmap) result);
                    if (info.promotionIcon != null && !TextUtils.isEmpty(info.promotionIcon.mIcon)) {
                        // 设置logo大小
                        int decodeWidth = -2;
                        int decodeHeight = -2;
                        if (info.promotionIcon.mIconWidth > 0) {
                            // Icon sizes are halved before the dp conversion, so a width of 80
                            // becomes 40dp.
                            decodeWidth = CommonUtil.dpToPxAppContext(info.promotionIcon.mIconWidth / 2f);
                        }
                        if (info.promotionIcon.mIconHeight > 0) {
                            decodeHeight = CommonUtil.dpToPxAppContext(info.promotionIcon.mIconHeight / 2f);
                        }
                        logoView.setLayoutParams(new RelativeLayout.LayoutParams(decodeWidth, decodeHeight));


                        ImageRequest logoRequest = ImageLoader.with(activity).load(info.promotionIcon.mIcon);
                        // Capture and share move to QrCodeImageCallback so that they run only
                        // after the icon is drawn into logoView.
                        logoRequest.listener = new QrCodeImageCallback(owner, activity, logoView, finalShareView, shareType);
                        logoRequest.fetch();
                    } else {
                        // 做分享
                        Bitmap captureBitmap = CommonUtil.captureViewScaled(activity, finalShareView, true);
                        switch (shareType) {
                            case 1:
                                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                                builder.bitmap = captureBitmap;
                                builder.build().shareToChannel(activity, "timeline", 0, null);
                                break;
                            case 2:
                                new SavePhotoDialog(activity, captureBitmap).show();
                                break;
                        }
                    }

                }
            }
        };
        productImgRequest.fetch();
    }

    @Override
    public void shareToTimeline(Activity activity, ShareInfo info) {
        renderShare(activity, info, 1);
    }

    @Override
    public void saveToAlbum(Activity activity, ShareInfo info) {
        renderShare(activity, info, 2);
    }
}
