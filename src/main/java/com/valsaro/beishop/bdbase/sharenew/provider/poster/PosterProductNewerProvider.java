/*
 * Binds a new-member product poster: a decoded title with icons, an app new-member price with the
 * struck-through original price, an optional countdown badge tinted from a model color, and a QR
 * code for the product link. onBindViewHolder fills these in order. The badge's two halves get
 * drawables built on each bind so that together they form one rounded shape. The QR bitmap is
 * generated synchronously at a size picked from the link length. Decode, color-parse and QR
 * failures are each caught, leaving that part as it was.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProductNewer;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

import java.net.URLDecoder;

public final class PosterProductNewerProvider extends ItemProvider {
    private ImageBatchLoader imageLoader;

    public PosterProductNewerProvider(ImageBatchLoader imageBatchLoader) {
        this.imageLoader = imageBatchLoader;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new PosterHolder(LayoutInflater.from(this.context).inflate(R.layout.pt_product_newer_layout, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel itemModel, int position) {
        PosterHolder posterHolder = (PosterHolder) viewHolder;
        PtProductNewer model = (PtProductNewer) itemModel;
        try {
            // A malformed escape or a null title makes decode throw, and the raw title is used
            // instead.
            BeidianUtils.setShareTitleWithIcons(posterHolder.title, URLDecoder.decode(model.title), model.mTitleIcons, this.imageLoader);
        } catch (Exception e) {
            BeidianUtils.setShareTitleWithIcons(posterHolder.title, model.title, model.mTitleIcons, this.imageLoader);
        }
        // The app price row is made visible only for a positive price. At zero or below, this
        // block leaves the row's visibility unchanged.
        if (model.mAppNewMemberPrice > 0) {
            posterHolder.appPriceLayout.setVisibility(View.VISIBLE);
            posterHolder.appPrice.setText(BeidianUtils.buildPriceSpan("\u00a5", model.mAppNewMemberPrice, 30.0f));
            if (model.originPrice != 0) {
                posterHolder.appOriPrice.setText(BeidianUtils.concatPrice("\u00a5", model.originPrice));
                // 17 combines the strike-through (16) and anti-alias (1) paint flags, so the
                // original price shows crossed out.
                posterHolder.appOriPrice.setPaintFlags(17);
            }
        }
        // The countdown is hidden when there is no discount info or the model asks to hide it. Its
        // title and text are set before the color step, so they show even if the color fails.
        if (model.discountInfo == null || model.discountInfo.mHiddenCountdown) {
            posterHolder.countdownLayout.setVisibility(View.GONE);
        } else {
            posterHolder.countdownLayout.setVisibility(View.VISIBLE);
            posterHolder.countdownTitle.setText(model.discountInfo.mTitle);
            posterHolder.countdownDesc.setText(model.discountInfo.mText);
            if (!TextUtils.isEmpty(model.discountInfo.mColor)) {
                try {
                    // The color is normalized on the model itself, so "FF4400" becomes "#FF4400".
                    // The startsWith check keeps later binds of the same model from adding a
                    // second '#'.
                    if (!model.discountInfo.mColor.startsWith("#")) {
                        model.discountInfo.mColor = "#" + model.discountInfo.mColor;
                    }
                    // Color.parseColor throws IllegalArgumentException for an unknown format. The
                    // catch then leaves both views' text color and backgrounds as they were.
                    int parseColor = Color.parseColor(model.discountInfo.mColor);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setStroke(1, parseColor);
                    // -1 is 0xFFFFFFFF, opaque white, so the title is a white box with a 1px
                    // border in the parsed color.
                    gradientDrawable.setColor(-1);
                    int radius = CommonUtil.dpToPxAppContext(4.0f);
                    float cornerRadius = (float) radius;
                    // Radii come in x/y pairs for top-left, top-right, bottom-right and
                    // bottom-left. The title rounds only its left corners and the description's
                    // filled drawable rounds only its right ones, so the two read as one pill.
                    gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius});
                    posterHolder.countdownTitle.setTextColor(parseColor);
                    posterHolder.countdownTitle.setBackgroundDrawable(gradientDrawable);
                    GradientDrawable descBackground = new GradientDrawable();
                    descBackground.setColor(parseColor);
                    descBackground.setCornerRadii(new float[]{0.0f, 0.0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f});
                    posterHolder.countdownDesc.setBackgroundDrawable(descBackground);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Bitmap createQrCode;
        try {
            // Long links get a larger QR code
            if (model.qrLink.length() > 53) {
                // Same rule as the brand poster: links over 53 characters use 110dp for both the
                // view and the bitmap and return here; shorter links use 100dp.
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
            // A null qrLink or an encoding failure ends here, leaving the QR view's current image
            // in place.
            e.printStackTrace();
        }
    }

    /**
     * Keeps the layout's views found once per inflation, so each bind only sets their contents.
     */
    public class PosterHolder extends RecyclerView.ViewHolder {
        LinearLayout appPriceLayout;
        TextView appPrice;
        TextView appOriPrice;
        TextView countdownTitle;
        LinearLayout countdownLayout;
        TextView countdownDesc;
        private TextView priceDesc;
        ImageView qrcode;
        private LinearLayout qrcodeLayout;
        TextView title;

        public PosterHolder(View view) {
            super(view);
            this.appPriceLayout = view.findViewById(R.id.ll_app_price);
            this.priceDesc =  view.findViewById(R.id.tv_price_desc);
            this.appPrice =  view.findViewById(R.id.tv_app_price);
            this.appOriPrice =  view.findViewById(R.id.tv_app_ori_price);
            this.title =  view.findViewById(R.id.tv_title);
            this.countdownLayout =  view.findViewById(R.id.container_countdown_timer);
            this.countdownTitle =  view.findViewById(R.id.tv_countdown_title);
            this.countdownDesc =  view.findViewById(R.id.tv_countdown_desc);
            this.qrcodeLayout =  view.findViewById(R.id.ll_qrcode);
            this.qrcode =  view.findViewById(R.id.iv_qrcode);
        }
    }
}
