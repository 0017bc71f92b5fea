/*
 * Builds a product poster off screen and shares it. sharePoster inflates a layout sized to the
 * screen width at a 540:891 ratio. It fills in the title, prices, promotion, either a
 * brand-partner strip or a discount countdown, and a QR code, and queues the logo, product and
 * partner-avatar images in an ImageBatchLoader. When the loader reports completion, a supplied
 * ShareAction takes over; otherwise the layout is captured and posted to the timeline (type 1),
 * shown in a SaveProductPhotoDialog (type 2), or, for type 3, kept in fields while storage
 * permission is requested, with the PermissionCallback methods saving it or showing a denied
 * dialog. The fields hold one call's state, so overlapping calls on one instance overwrite each
 * other.
 */
package com.valsaro.beishop.bdbase.share.poster;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.share.dialog.SaveProductPhotoDialog;
import com.valsaro.beishop.bdbase.BdUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 带二维码的商品海报
 */
public final class ProductPosterShare implements PermissionCallback, ShareHandler {
    /**
     * Replaced with a new loader on every sharePoster call.
     */
    private ImageBatchLoader sharer;
    /**
     * Set only in the shareType 3 branch, before the storage permission check; onGranted reads it
     * and recycles it, so each poster can be saved once.
     */
    private Bitmap posterBitmap;
    /**
     * Also set only in shareType 3; onGranted, onDenied and onNeverAskAgain use it,
     * so calling them before a type 3 share passes a null context.
     */
    private Context context;
    private ProductPosterShare.ShareCallback callback;

    /**
     * Passes a null ShareAction so the default capture-and-share path runs.
     */
    private void sharePosterByType(final Activity activity, final ShareInfo info, final int shareType) {
        sharePoster(activity, info, shareType, null);
    }

    /**
     * Builds the poster and starts image loading; it returns before any sharing happens, since
     * sharing is driven from the loader listener. shareType 1, 2 and 3 select timeline, save
     * dialog or permission-gated save; any other value only captures the view.
     */
    public void sharePoster(final Activity activity, final ShareInfo info, final int shareType, ProductPosterShare.ShareAction shareAction) {
        sharer = new ImageBatchLoader();

        View proLayout = LayoutInflater.from(activity).inflate(R.layout.share_product_layout, null);
        final int proW = CommonUtil.getScreenWidth(activity);
        // Multiplying before dividing keeps the ratio exact up to truncation: a 1080 px wide
        // screen gives 1080 * 891 / 540 = 1782 px.
        final int proH = proW * 891 / 540;
        // The view is inflated without a parent, so these params are the only size it carries.
        proLayout.setLayoutParams(new ViewGroup.LayoutParams(proW, proH));

        ImageView productLogo = proLayout.findViewById(R.id.product_logo);
        sharer.addRequest(productLogo, info.topLogo, null, false);

        final SquareImageView proImg = proLayout.findViewById(R.id.product_img);
        sharer.addRequest(proImg, info.img, ImageOptions.PRODUCT_IMG, true);

        TextView productName = proLayout.findViewById(R.id.tv_title);
        TextView productPrice = proLayout.findViewById(R.id.tv_price);
        TextView productOriPrice = proLayout.findViewById(R.id.tv_ori_price);
        TextView tvPromotion = proLayout.findViewById(R.id.tv_promotion);

        //倒计时
        View containerCountDownTimer = proLayout.findViewById(R.id.container_countdown_timer);
        TextView tvCountdownDesc = proLayout.findViewById(R.id.tv_countdown_desc);
        TextView tvCountdownTitle = proLayout.findViewById(R.id.tv_countdown_title);

        //合作品牌
        View llBrandPartner = proLayout.findViewById(R.id.ll_brand_partner);
        TextView tvBrand = proLayout.findViewById(R.id.tv_brand_name);
        TextView tvBrandPartner = proLayout.findViewById(R.id.tv_brand_partner);
        ImageView ivBrandPartnerAvatar = proLayout.findViewById(R.id.iv_brand_partner_avatar);

        //群价
        LinearLayout llPrice = proLayout.findViewById(R.id.ll_price);
        //app价
        RelativeLayout llAppPrice = proLayout.findViewById(R.id.ll_app_price);
        TextView tvAppPrice = proLayout.findViewById(R.id.tv_app_price);
        TextView tvAppOriPrice = proLayout.findViewById(R.id.tv_app_ori_price);

        ShareInfo.BrandPartner brandPartner = info.mBrandPartner;
        ShareInfo.BrandInfo brandInfo = info.brandInfo;

        // 存在品牌合作伙伴标签，且是有效的
        if (brandPartner != null && brandInfo != null && brandPartner.isUserPartner) {
            llBrandPartner.setVisibility(View.VISIBLE);
            containerCountDownTimer.setVisibility(View.GONE);
            sharer.addRequest(ivBrandPartnerAvatar, brandPartner.avatar, ImageOptions.AVATAR, false);
            tvBrand.setText(brandInfo.name);
            if (!TextUtils.isEmpty(brandPartner.userPartnerDesc)) {
                tvBrandPartner.setText(brandPartner.userPartnerDesc);
                Paint paint = new Paint();
                paint.setTextSize(tvBrand.getTextSize());
                int textWidth = (int) paint.measureText(brandPartner.userPartnerDesc);
                // Caps the brand name so it and the description fit. The cap is the screen width
                // minus 170 dp minus the description's width, measured at the brand view's text
                // size. For example, 1080 px, with 170 dp as 510 px at density 3 and a 200 px
                // description, leaves 370 px.
                tvBrand.setMaxWidth(proW - CommonUtil.dip2px(170) - textWidth);
            }
        } else {
            llBrandPartner.setVisibility(View.GONE);
            if (info.discountInfo != null && !info.discountInfo.mHiddenCountdown) {
                //倒计时是否显示
                containerCountDownTimer.setVisibility(View.VISIBLE);
                tvCountdownTitle.setText(info.discountInfo.mTitle);
                tvCountdownDesc.setText(info.discountInfo.mText);
                if (!TextUtils.isEmpty(info.discountInfo.mColor)) {
                    try {
                        // Accepts colors with or without the leading '#', so FF5000 becomes
                        // #FF5000; the prefixed value is written back into info.
                        if (!info.discountInfo.mColor.startsWith("#")) {
                            info.discountInfo.mColor = "#" + info.discountInfo.mColor;
                        }
                        // Color.parseColor throws on an unknown format; the catch below then
                        // leaves the countdown with its layout styling, while its title and text
                        // are already set.
                        int colorInt = Color.parseColor(info.discountInfo.mColor);
                        GradientDrawable titleBackground = new GradientDrawable();
                        titleBackground.setStroke(1, colorInt);
                        titleBackground.setColor(Color.WHITE);
                        int corner = CommonUtil.dip2px(3);
                        // Rounds only the left corners (top-left, bottom-left). descBackground below
                        // rounds the right ones, so the title and description join into one pill.
                        titleBackground.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});

                        tvCountdownTitle.setTextColor(colorInt);
                        tvCountdownTitle.setBackgroundDrawable(titleBackground);

                        GradientDrawable descBackground = new GradientDrawable();
                        descBackground.setColor(colorInt);
                        descBackground.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner, 0, 0});
                        tvCountdownDesc.setBackgroundDrawable(descBackground);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                containerCountDownTimer.setVisibility(View.GONE);
            }

        }

        try {
            // Titles may arrive URL-encoded; if decoding throws, for a bad escape or a null title,
            // the raw title is used instead.
            BdUtils.setTextWithIcons(productName, URLDecoder.decode(info.title), info.mTitleIcons);
        } catch (Exception e) {
            BdUtils.setTextWithIcons(productName, info.title, info.mTitleIcons);
        }

        productPrice.setText(BdUtils.buildPriceSpan("¥", info.price, 30));
        // An origin price of 0 means no struck-through price; the view keeps its layout text.
        if (info.originPrice != 0) {
            productOriPrice.setText(BdUtils.concatPrice("¥", info.originPrice));
            productOriPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        }
        // 优惠信息
        if (info.promotionInfo != null && !info.promotionInfo.isEmpty()) {
            tvPromotion.setText(info.promotionInfo.get(0).title);
            tvPromotion.setVisibility(View.VISIBLE);
            productPrice.setVisibility(View.GONE);
        } else {
            tvPromotion.setVisibility(View.GONE);
            productPrice.setVisibility(View.VISIBLE);
        }

        //App 新人价
        if (info.mAppNewMemberPrice > 0) {
            llPrice.setVisibility(View.GONE);
            llAppPrice.setVisibility(View.VISIBLE);
            tvAppPrice.setText(BdUtils.buildPriceSpan("¥", info.mAppNewMemberPrice, 30));
            if (info.originPrice != 0) {
                tvAppOriPrice.setText(BdUtils.concatPrice("¥", info.originPrice));
                tvAppOriPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
            }
        } else {
            llPrice.setVisibility(View.VISIBLE);
            llAppPrice.setVisibility(View.GONE);
        }

        ShareInfo.ShareInfoPlatform timeline = null;
        if (info.shareInfoPlatforms != null && !info.shareInfoPlatforms.isEmpty()) {
            // Type 3 uses the timeline entry like type 1; if several entries match, the last one
            // wins.
            for (ShareInfo.ShareInfoPlatform element : info.shareInfoPlatforms) {//shareType如果是1,替换为朋友圈,如果是2,替换为保存图片值
                if (((shareType == 1 || shareType == 3) && TextUtils.equals(element.platform, "timeline"))
                        || (shareType == 2 && TextUtils.equals(element.platform, "savephoto"))) {
                    timeline = element;
                }
            }
        }
        // 二维码
        final TextView tvTip = proLayout.findViewById(R.id.tv_tip);
        tvTip.setText(info.qrTitle);
        final ImageView ivCode = proLayout.findViewById(R.id.iv_qrcode);

        try {
            // Falls back to info.link when no platform entry matched; a failure is only logged,
            // leaving the poster without a generated QR image.
            Bitmap qrCodeBmp = QrCodeUtils.createQrCode(timeline == null ? info.link : timeline.link, BdUtils.dpToPx(100), 0);
            ivCode.setImageBitmap(qrCodeBmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sharer.listener = new ImageBatchLoader.LoadCompletionCallback() {
            @Override
            public void onAllComplete() {
                // A ShareAction receives the filled views once loading is done and replaces
                // capture entirely, so shareType is then ignored.
                if (shareAction != null) {
                    shareAction.perform(activity, proImg, info, proLayout, productLogo);
                    return;
                }
                // Captured only after the loader reports completion, so the loaded images appear
                // in the bitmap.
                final Bitmap bitmap = CommonUtil.captureViewScaled(activity, proLayout, true);
                switch (shareType) {
                    case 1:
                        // 分享图片到朋友圈
                        ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                        builder.bitmap = bitmap;
                        builder.build().shareToChannel(activity, "timeline", 0, null);
                        break;
                    case 2:
                        // Only the item id travels to the save dialog as extra data.
                        Map<String, Object> map = new HashMap<>();
                        map.put("iid", info.iid);
                        SaveProductPhotoDialog saveProductPhotoDialog = new SaveProductPhotoDialog(activity, bitmap);
                        saveProductPhotoDialog.extraData = map;
                        if (saveProductPhotoDialog.dialog != null
                                && !BdUtils.isActivityDead(saveProductPhotoDialog.activity)) {
                            saveProductPhotoDialog.dialog.show();
                        }
                        break;
                    case 3:
                        // The permission result comes back later through onGranted, onDenied or
                        // onNeverAskAgain on this object, which read these two fields.
                        context = activity;
                        posterBitmap = bitmap;
                        // If the unwrapped activity is not a PermissionRequester, no request is
                        // made and the bitmap just stays in the field.
                        Activity act = getActivity(activity);
                        // 申请权限
                        if (act instanceof PermissionRequester) {
                            ((PermissionRequester) act).requestPermission(ProductPosterShare.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        break;
                }
            }

            @Override
            public void onError() {
                // A load error ends the flow: nothing is captured, shared or saved.
                com.dovar.dtoast.c.a(activity, "分享失败");
            }
        };
        sharer.loadNext();
    }

    @Override
    public void shareToTimeline(Activity activity, ShareInfo info) {
        // Type 3 is not reachable through ShareHandler; only a direct sharePoster call selects it.
        sharePosterByType(activity, info, 1);
    }

    @Override
    public void saveToAlbum(Activity activity, ShareInfo info) {
        sharePosterByType(activity, info, 2);
    }

    /**
     * Walks down the ContextWrapper chain and returns the first Activity found. It returns null
     * once it reaches a context that is not a wrapper, or null. For instance, a
     * ContextThemeWrapper around an Activity yields that Activity on the second pass.
     */
    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onGranted() {
        // A millisecond timestamp keeps each saved file name distinct from earlier saves.
        String fileName = "product_poster_" + System.currentTimeMillis() + ".jpg";
        boolean saveSuccess = BdUtils.saveBitmapNamed(context, posterBitmap, fileName, true);
        if (callback != null && saveSuccess) {
            String path = BdUtils.getCameraDir().getAbsolutePath() + File.separator + fileName;
        }
        // Recycled whether or not the save succeeded.
        posterBitmap.recycle();
    }

    @Override
    public void onDenied() {
        // Both refusal paths show the same storage-permission dialog on the activity behind the
        // context stored for type 3.
        Activity act = getActivity(context);
        DialogUtils.showPermissionDeniedDialog(act, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public void onNeverAskAgain() {
        Activity act = getActivity(context);
        DialogUtils.showPermissionDeniedDialog(act, R.string.string_permission_external_storage, false, null);
    }

    /**
     * Declares no methods; onGranted only checks the field against null.
     */
    public interface ShareCallback {
    }

    /**
     * Lets a caller take over once the poster images are loaded, in place of the default capture.
     * It receives the activity, the filled layout, and the layout's product image and logo views.
     */
    public interface ShareAction {
        void perform(Activity activity, SquareImageView productImageView, ShareInfo info,
                     View proLayout, ImageView productLogo);
    }
}
