/*
 * Builds an off-screen brand poster from a ShareInfo. Once every queued image has loaded, it
 * captures the poster as a bitmap and either posts it to the timeline channel or opens a
 * save-photo dialog. Both public entry points call renderShare, with shareType 1 for timeline and
 * 2 for album. renderShare inflates the layout and picks one of three product arrangements and one
 * of two partner arrangements. It queues each remote image on a fresh ImageBatchLoader, draws the
 * QR code synchronously, then starts loading, and the capture happens in the loader's completion
 * callback. The view fields are reassigned on each call rather than kept per poster.
 */
package com.valsaro.beishop.bdbase.share.poster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.SavePhotoDialog;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

import java.util.HashMap;
import java.util.Map;

public final class BrandShareRenderer implements ShareHandler, ImageBatchLoader.LoadCompletionCallback {

    private ImageView logoView;
    private ImageView qrCodeView;
    private View productLayout;
    private TextView tipView;
    private ImageView singleProductView;
    private View divider;
    private View noPartnerLayout;
    private View partnerLayout;
    private ImageView posterView;
    /**
     * Created anew on each renderShare call, so requests queued for an earlier poster stay on the
     * earlier loader.
     */
    private ImageBatchLoader imageHelper;

    /**
     * Returns early with a failure toast when info is null, or when there is no brand image and
     * the product list is empty; on those paths nothing is loaded or shared.
     */
    private void renderShare(final Activity activity, final ShareInfo info, final int shareType) {
        if (info == null) {
            com.dovar.dtoast.c.a(activity, "分享失败");
            return;
        }
        imageHelper = new ImageBatchLoader();
        // The brand poster image replaces the product area only when the partner, the post image
        // and a non-empty image URL are all present.
        boolean hasBrandImg = info.mBrandPartner != null
                && info.mBrandPartner.mPostImage != null
                && !TextUtils.isEmpty(info.mBrandPartner.mPostImage.brandPosterImg);

        // Inflated with no parent, so the root's size comes only from the layout params set below.
        View view = LayoutInflater.from(activity).inflate(R.layout.share_brand_layout, null);
        posterView = (ImageView) view.findViewById(R.id.iv_brand_poster);
        int width = CommonUtil.getScreenWidth(activity);
        // The default poster keeps a 640:816 ratio; a 1080-pixel-wide screen gives 1080 * 816 /
        // 640 = 1377 pixels of height.
        int height = (int) (width * 816 / 640F);
        if (hasBrandImg) {
            // A missing or non-positive ratio in the data falls back to 1.6.
            float imgRatio = 1.6F;
            if (info.mBrandPartner.mPostImage.brandImgRatio > 0) {
                imgRatio = info.mBrandPartner.mPostImage.brandImgRatio;
            }
            int imgHeight = (int) (CommonUtil.getScreenWidth(activity) / imgRatio);
            posterView.getLayoutParams().height = imgHeight;
            // The total height is the brand image scaled to a 640-wide design plus 484 design
            // units below it, rescaled to the screen. With ratio 1.6 and width 1080, (400 + 484) /
            // 640 * 1080 = 1491.75, truncated to 1491, while the image itself gets 1080 / 1.6 =
            // 675.
            height = (int) (((640F / imgRatio + 484) / 640) * width);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        logoView = (ImageView) view.findViewById(R.id.product_logo);
        productLayout = view.findViewById(R.id.ll_brand_product);
        singleProductView = (ImageView) view.findViewById(R.id.iv_single_product);
        divider = view.findViewById(R.id.divider);
        noPartnerLayout = view.findViewById(R.id.ll_brand_no_partner);
        partnerLayout = view.findViewById(R.id.ll_brand_partner);


        // The top logo is requested in every layout variant.
        imageHelper.addRequest(logoView, info.topLogo, null, false);
        if (hasBrandImg) {
            posterView.setVisibility(View.VISIBLE);
            productLayout.setVisibility(View.GONE);
            singleProductView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            imageHelper.addRequest(posterView, info.mBrandPartner.mPostImage.brandPosterImg, ImageOptions.PRODUCT, true);
        } else {
            // Without a brand image at least one product is required; on this early return the
            // loader is never started, so the logo request queued above goes nowhere.
            if (info.mProductList == null || info.mProductList.size() == 0) {
                com.dovar.dtoast.c.a(activity, "分享失败");
                return;
            }

            ShareInfo.ItemModel leftItem, rightItem;
            // One product fills the single image view; with two or more, only the first two are
            // shown side by side and any others are ignored.
            if (info.mProductList.size() == 1) {
                posterView.setVisibility(View.GONE);
                productLayout.setVisibility(View.GONE);
                singleProductView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);

                leftItem = info.mProductList.get(0);
                imageHelper.addRequest(singleProductView, leftItem.img, ImageOptions.PRODUCT, true);
            } else {
                posterView.setVisibility(View.GONE);
                singleProductView.setVisibility(View.GONE);
                productLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);

                leftItem = info.mProductList.get(0);
                rightItem = info.mProductList.get(1);

                ImageView leftProductImg = (ImageView) view.findViewById(R.id.left_iv_img);
                ImageView leftTagImg = (ImageView) view.findViewById(R.id.iv_left_tag);
                TextView leftProductName = (TextView) view.findViewById(R.id.tv_left_title);
                TextView leftPrice = (TextView) view.findViewById(R.id.tv_left_price);
                imageHelper.addRequest(leftProductImg, leftItem.img, ImageOptions.PRODUCT, true);
                // Tag icons are requested only for items that carry an activity tag.
                if (leftItem.activity_tag != null) {
                    imageHelper.addRequest(leftTagImg, leftItem.activity_tag.mIcon, null, false);
                }
                leftProductName.setText(leftItem.title);
                // The price text is the ¥ sign combined with the item price by
                // BeidianUtils.concatPrice.
                leftPrice.setText(BeidianUtils.concatPrice("\u00a5", leftItem.price));

                SquareImageView rightProductImg = (SquareImageView) view.findViewById(R.id.right_iv_img);
                ImageView rightTagImg = (ImageView) view.findViewById(R.id.iv_right_tag);
                TextView rightProductName = (TextView) view.findViewById(R.id.tv_right_title);
                TextView rightPrice = (TextView) view.findViewById(R.id.tv_right_price);
                imageHelper.addRequest(rightProductImg, rightItem.img, ImageOptions.PRODUCT, true);
                if (rightItem.activity_tag != null) {
                    imageHelper.addRequest(rightTagImg, rightItem.activity_tag.mIcon, null, false);
                }
                rightProductName.setText(rightItem.title);
                rightPrice.setText(BeidianUtils.concatPrice("\u00a5", rightItem.price));
            }

        }

        // Partner users get the avatar, the star level, the brand logo and name, and the partner
        // description. Everyone else gets the brand logo, name and description. Both branches skip
        // the brand fields when brandInfo is null.
        if (info.mBrandPartner != null && info.mBrandPartner.isUserPartner) {
            partnerLayout.setVisibility(View.VISIBLE);
            noPartnerLayout.setVisibility(View.GONE);

            ImageView partnerAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            ImageView brandLogo = (ImageView) view.findViewById(R.id.iv_brand_logo_2);
            TextView brandName = (TextView) view.findViewById(R.id.tv_brand_name_2);
            TextView partner = (TextView) view.findViewById(R.id.tv_brand_partner);
            ImageView partnerStar = (ImageView) view.findViewById(R.id.iv_brand_partner_star);

            imageHelper.addRequest(partnerAvatar, info.mBrandPartner.avatar, ImageOptions.AVATAR, true);
            imageHelper.addRequest(partnerStar, info.mBrandPartner.startLevelImg, null, true);
            if (info.brandInfo != null) {
                imageHelper.addRequest(brandLogo, info.brandInfo.logo, ImageOptions.AVATAR, true);
                brandName.setText(info.brandInfo.name);
            }
            partner.setText(info.mBrandPartner.partnerDesc);
        } else {
            partnerLayout.setVisibility(View.GONE);
            noPartnerLayout.setVisibility(View.VISIBLE);
            if (info.brandInfo != null) {
                ImageView brandLogo = (ImageView) view.findViewById(R.id.iv_brand_logo);
                TextView brandName = (TextView) view.findViewById(R.id.tv_brand_name);
                TextView prodDesc = (TextView) view.findViewById(R.id.tv_product_desc);

                imageHelper.addRequest(brandLogo, info.brandInfo.logo, ImageOptions.AVATAR, true);
                brandName.setText(info.brandInfo.name);
                prodDesc.setText(info.brandInfo.desc);
            }
        }

        // 如果已经拿到了分享渠道列表，那么优先判断渠道中有无自己的项，如果有，使用渠道中的参数。
        ShareInfo.ShareInfoPlatform shareInfoPlatform = null;
        if (info.shareInfoPlatforms != null && !info.shareInfoPlatforms.isEmpty()) {
            // The loop has no break, so the last entry matching the share type wins: timeline for
            // type 1, savephoto for type 2. With no match, the plain info link is used.
            for (ShareInfo.ShareInfoPlatform platform : info.shareInfoPlatforms) {
                if ((shareType == 1 && TextUtils.equals(platform.platform, "timeline")) || (shareType == 2 && TextUtils.equals(platform.platform, "savephoto"))) {
                    shareInfoPlatform = platform;
                }
            }
        }

        qrCodeView = (ImageView) view.findViewById(R.id.iv_qrcode);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        Bitmap bm;
        try {
            // The QR code is drawn synchronously at 90dp; if generation throws, the stack trace is
            // printed and the poster is still captured with an empty QR area.
            bm = QrCodeUtils.createQrCode((shareInfoPlatform == null ? info.link : shareInfoPlatform.link), BeidianUtils.dpToPx(90.0F), 0);
            qrCodeView.setImageBitmap(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tipView.setText(info.qrTitle);
        // This callback snapshots the whole poster view, so every text and bitmap has to be set
        // before loading starts.
        imageHelper.listener = new ImageBatchLoader.LoadCompletionCallback() {
            @Override
            public void onAllComplete() {
                Bitmap bitmap = CommonUtil.captureViewScaled(activity, view, true);
                // Type 1 hands the bitmap to ShareManager's timeline channel. Type 2 opens a
                // SavePhotoDialog with its own close icon and the item iid as extra data. Any
                // other type captures the view but does nothing with it.
                switch (shareType) {
                    case 1:
                        ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                        builder.bitmap = bitmap;
                        builder.build().shareToChannel(activity, "timeline", 0, null);
                        break;
                    case 2:
                        SavePhotoDialog dialog = new SavePhotoDialog(activity, bitmap);
                        dialog.closeButton.setImageResource(R.drawable.ic_weex_share_close);
                        Map<String, Object> map = new HashMap<>();
                        map.put("iid", info.iid);
                        dialog.extraData = map;
                        dialog.show();
                        break;
                }
            }

            @Override
            public void onError() {
                // When the loader reports an error, the share is dropped and only a failure toast
                // is shown.
                com.dovar.dtoast.c.a(activity, "分享失败");
            }
        };
        // Loading starts only after listener is set, so the completion callback is not missed.
        imageHelper.loadNext();
    }

    @Override
    public void shareToTimeline(Activity activity, ShareInfo info) {
        renderShare(activity, info, 1);
    }

    @Override
    public void saveToAlbum(Activity activity, ShareInfo info) {
        // Album saving uses shareType 2 and ends in the save-photo dialog instead of a channel
        // share.
        renderShare(activity, info, 2);
    }

    @Override
    public void onAllComplete() {

    }

    @Override
    public void onError() {

    }
}
