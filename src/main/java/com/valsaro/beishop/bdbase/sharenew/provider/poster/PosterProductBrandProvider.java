/*
 * Binds a brand product poster: a decoded title with icons, the current price, either a promotion
 * label or the struck-through original price, an optional brand-partner row, and a QR code built
 * from the product link. Each bind runs top to bottom and shows or hides the optional parts, so
 * recycled holders are reset. The partner avatar and title icons go through the shared
 * ImageBatchLoader, while the QR bitmap is generated synchronously on each bind. Failures in title
 * decoding and QR creation are caught, so the rest of the item still shows.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProductBrand;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;
import com.makeramen.RoundedImageView;

import java.net.URLDecoder;

public final class PosterProductBrandProvider extends ItemProvider {
    private ImageBatchLoader imageLoader;

    public PosterProductBrandProvider(ImageBatchLoader imageBatchLoader) {
        this.imageLoader = imageBatchLoader;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new PosterHolder(LayoutInflater.from(this.context).inflate(R.layout.pt_product_brand_layout, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel itemModel, int position) {
        PosterHolder posterHolder = (PosterHolder) viewHolder;
        PtProductBrand model = (PtProductBrand) itemModel;
        try {
            // URLDecoder.decode throws on a malformed percent escape or a null title. The catch
            // then passes the raw title to the same call.
            BeidianUtils.setShareTitleWithIcons(posterHolder.title, URLDecoder.decode(model.title), model.mTitleIcons, this.imageLoader);
        } catch (Exception e) {
            BeidianUtils.setShareTitleWithIcons(posterHolder.title, model.title, model.mTitleIcons, this.imageLoader);
        }
        // The price is built as a span by BeidianUtils from the yuan sign, the price and a size of
        // 30f.
        posterHolder.price.setText(BeidianUtils.buildPriceSpan("\u00a5", model.price, 30.0f));
        if (model.originPrice != 0) {
            posterHolder.originPrice.setText(BeidianUtils.concatPrice("\u00a5", model.originPrice));
            // 17 is Paint.STRIKE_THRU_TEXT_FLAG (16) plus ANTI_ALIAS_FLAG (1), so the original
            // price is drawn crossed out. It is set only when originPrice is nonzero.
            posterHolder.originPrice.setPaintFlags(17);
        }
        // The promotion and the original price take turns in one spot. The first promotion's title
        // replaces the original price, and a null or empty list brings the original price back.
        if (model.promotionInfo == null || model.promotionInfo.isEmpty()) {
            posterHolder.promotion.setVisibility(View.GONE);
            posterHolder.originPrice.setVisibility(View.VISIBLE);
        } else {
            posterHolder.promotion.setText(model.promotionInfo.get(0).title);
            posterHolder.promotion.setVisibility(View.VISIBLE);
            posterHolder.originPrice.setVisibility(View.GONE);
        }
        PtProductBrand.BrandPartner brandPartner = model.mBrandPartner;
        PtProductBrand.BrandInfo brandInfo = model.brandInfo;
        // The partner row needs both the partner and brand info present and isUserPartner true;
        // otherwise it is hidden.
        if (brandPartner == null || brandInfo == null || !brandPartner.isUserPartner) {
            posterHolder.brandPartnerLayout.setVisibility(View.GONE);
        } else {
            posterHolder.brandPartnerLayout.setVisibility(View.VISIBLE);
            this.imageLoader.addRequest(posterHolder.brandAvatar, brandPartner.avatar, ImageOptions.AVATAR, false);
            posterHolder.brandName.setText(brandInfo.name);
            if (!TextUtils.isEmpty(brandPartner.userPartnerDesc)) {
                posterHolder.brandPartnerDesc.setText(brandPartner.userPartnerDesc);
                Paint paint = new Paint();
                paint.setTextSize(posterHolder.brandName.getTextSize());
                // The brand name's max width is screen width minus 170dp minus the description's
                // width measured at the brand name's text size. For example, at density 3 on a
                // 1080px screen with a 120px description: 1080 - 510 - 120 = 450px.
                posterHolder.brandName.setMaxWidth((CommonUtil.getScreenWidth(this.context) - CommonUtil.dpToPxAppContext(170.0f)) - ((int) paint.measureText(brandPartner.userPartnerDesc)));
            }
        }
        Bitmap createQrCode;
        try {
            // Long links get a larger QR code
            if (model.qrLink.length() > 53) {
                // The view and the bitmap get the same size, 110dp here, and the early return
                // skips the 100dp branch. Links of 53 characters or fewer get 100dp.
                posterHolder.qrcode.getLayoutParams().height = CommonUtil.dpToPxAppContext(110.0f);
                posterHolder.qrcode.getLayoutParams().width = CommonUtil.dpToPxAppContext(110.0f);
                createQrCode = QrCodeUtils.createQrCode(model.qrLink, BeidianUtils.dpToPx(110.0f), 0);
                posterHolder.qrcode.setImageBitmap(createQrCode);
                return;
            }
            posterHolder.qrcode.getLayoutParams().height = CommonUtil.dpToPxAppContext(100.0f);
            posterHolder.qrcode.getLayoutParams().width = CommonUtil.dpToPxAppContext(100.0f);
            createQrCode = QrCodeUtils.createQrCode(model.qrLink, BeidianUtils.dpToPx(100.0f), 0);
            posterHolder.qrcode.setImageBitmap(createQrCode);
        } catch (Exception e) {
            // A null qrLink or a failed QR encoding ends here, and the QR view keeps whatever
            // image it had.
            e.printStackTrace();
        }
    }

    /**
     * Keeps the views found once per inflated layout; the title, prices, promotion, brand row and
     * QR image are the ones set on bind.
     */
    public class PosterHolder extends RecyclerView.ViewHolder {
        RoundedImageView brandAvatar;
        TextView brandName;
        TextView brandPartnerDesc;
        LinearLayout brandPartnerLayout;

        private LinearLayout priceLayout;
        TextView originPrice;
        TextView price;
        TextView promotion;
        ImageView qrcode;
        private LinearLayout qrcodeLayout;
        TextView title;

        public PosterHolder(View view) {
            super(view);
            this.priceLayout = view.findViewById(R.id.ll_price);
            this.price = view.findViewById(R.id.tv_price);
            this.originPrice = view.findViewById(R.id.tv_ori_price);
            this.promotion = view.findViewById(R.id.tv_promotion);
            this.title = view.findViewById(R.id.tv_title);
            this.brandPartnerLayout = view.findViewById(R.id.ll_brand_partner);
            this.brandAvatar = view.findViewById(R.id.iv_brand_partner_avatar);
            this.brandName = view.findViewById(R.id.tv_brand_name);
            this.brandPartnerDesc = view.findViewById(R.id.tv_brand_partner);
            this.qrcodeLayout = view.findViewById(R.id.ll_qrcode);
            this.qrcode = view.findViewById(R.id.iv_qrcode);
        }
    }
}
