/*
 * Lays out the product section of a discount-trial poster. It holds a square product image inside
 * a frame with rounded corners and a stroke, a struck-through original price, the title, the offer
 * code, a QR code with a caption, and a background image fetched separately. A bind sizes the
 * frame from the screen width. It then queues three image requests on the ImageBatchLoader: the
 * background goes through a callback with no target view, and the product image and the avatar go
 * through the holder's loadImage helper. The holder also turns prices kept in hundredths into
 * display strings.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ShapeBackground;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentProductInfo;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

import java.util.Locale;

public final class PosterDiscTrialProductInfoProvider extends ItemProvider<PosterDiscTrialProductInfoProvider.PosterHolder, PtCommentProductInfo> {

    private ImageBatchLoader imageBatchLoader;

    public PosterDiscTrialProductInfoProvider(ImageBatchLoader imageBatchLoader) {
        this.imageBatchLoader = imageBatchLoader;
    }

    @Override
    public PosterHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pt_disc_trial_product_info_layout, parent, false);
        return new PosterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PosterHolder holder, PtCommentProductInfo item, int position) {
        // The local copy of the provider's context is used for the screen size and the resources
        // below.
        Context context = this.context;
        try {
            Bitmap bitmap = QrCodeUtils.generateQrCode(item.link, BaseUtils.dpToPx(100f), 0);
            holder.qrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 商品原价
        holder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // formatPrice turns hundredths into a string, for example 1999 into "19.99".
        holder.originPrice.setText(holder.formatPrice(item.originPrice));

        holder.title.setText(item.title);
        holder.inviteCode.setText(item.offerCode);
        holder.qrTitle.setText(item.qrTitle);

        // The frame is the screen width minus 26dp on each side. For example, a 1080px screen at
        // 3px per dp loses 78px on each side, giving 924px. The height is then set equal to the
        // width, so the frame is square.
        holder.productImgContainer.getLayoutParams().width = CommonUtil.getScreenWidth(context) - 2 * CommonUtil.dpToPxAppContext(26f);
        holder.productImgContainer.getLayoutParams().height = holder.productImgContainer.getLayoutParams().width;
        // The background uses a 25dp corner radius and a 7dp stroke in the ECCE8E color, and the
        // call that follows applies it to the container.
        ShapeBackground shapeBackground = new ShapeBackground.Builder(holder.productImgContainer)
                .setCornerRadius(CommonUtil.dpToPxAppContext(25f))
                .setStrokeColor(context.getResources().getColor(R.color.color_ECCE8E))
                .setStrokeWidth(CommonUtil.dpToPxAppContext(7f)).build();
        shapeBackground.applyBackground();

        // No view and no options are given, so the loaded bitmap reaches only this callback, which
        // sets it as the background of the content layout. A null bitmap or a failure leaves the
        // current background as it is.
        imageBatchLoader.addRequestWithCallback(null, item.bgImg, null, false, new ImageBatchLoader.BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    holder.contentLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

            @Override
            public void onFailed() {

            }
        });
        // The product image is loaded without CDN options and the avatar with them. The avatar URL
        // is taken from item.userNick.
        holder.loadImage(holder.productImage, item.productImg, false);
        holder.loadImage(holder.avatar, item.userNick, true);
    }

    public class PosterHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView inviteCode;
        TextView title;
        ImageView productImage;
        TextView originPrice;
        ViewGroup productImgContainer;
        ViewGroup contentLayout;
        ImageView qrCode;
        TextView qrTitle;

        public PosterHolder(View itemView) {
            super(itemView);
            productImgContainer = itemView.findViewById(R.id.container_product_img);
            contentLayout = itemView.findViewById(R.id.ll_content);
            productImage = itemView.findViewById(R.id.iv_product_img);
            originPrice = itemView.findViewById(R.id.tv_origin_price);
            title = itemView.findViewById(R.id.tv_title);
            avatar = itemView.findViewById(R.id.iv_avatar);
            inviteCode = itemView.findViewById(R.id.tv_invite_code);
            qrCode = itemView.findViewById(R.id.iv_qr_code);
            qrTitle = itemView.findViewById(R.id.tv_qrcode);
        }

        /**
         * The price is read as hundredths. Any value of 0 or less gives "0". Locale.CHINA keeps
         * "." as the decimal separator, which the indexOf below relies on. When the integer part
         * has four or more digits, the decimals are dropped: 1999 gives "19.99", but 123456 gives
         * "1234.56", whose "." sits at index 4, so "1234" is returned.
         */
        String formatPrice(int price) {
            if (price <= 0) {
                return "0";
            }
            String spriceTemp = String.format(Locale.CHINA, "%.2f", price / 100f);
            int len = spriceTemp.indexOf(".");
            if (len >= 4) {
                spriceTemp = spriceTemp.substring(0, len);
            }
            return spriceTemp;
        }
        /**
         * A null view or an empty or null URL queues nothing. CDN options are used only when
         * enableCDN is true and the URL contains the media CDN host; otherwise the options are
         * null.
         */
        final void loadImage(ImageView imageView, String url, boolean enableCDN) {
            if (imageView == null || TextUtils.isEmpty(url)) {
                return;
            }

            imageBatchLoader.addRequest(imageView, url, enableCDN && url.contains("media-cdn.example") ? ImageOptions.CDN_OPTIONS : null, true);
        }

    }
}
