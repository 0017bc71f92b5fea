/*
 * Binds the bottom block of a comment-list share poster: a product image, the title, the current
 * and original prices, and a QR code that encodes the item's link. The product image is queued on
 * the ImageBatchLoader given at construction, with a default placeholder. The QR bitmap is
 * generated synchronously during the bind. If building the QR code throws, the error is only
 * logged, and the title and prices are still filled in afterwards.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentShareBottom;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

public final class PosterCommentListShareProvider extends ItemProvider<PosterCommentListShareProvider.PosterHolder, PtCommentShareBottom> {

    private ImageBatchLoader imageBatchLoader;

    public PosterCommentListShareProvider(ImageBatchLoader imageBatchLoader){
        this.imageBatchLoader = imageBatchLoader;
    }

    @Override
    public PosterHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pt_comment_list_share_bottom, parent, false);
        return new PosterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PosterHolder holder, PtCommentShareBottom item, int position) {
        // The placeholder is shown while this request is pending.
        imageBatchLoader.addRequest(holder.productIcon, item.img, ImageOptions.DEFAULT_PLACEHOLDER, true);
        try {
            // Regenerated on every bind, with a side of 100dp converted to pixels. Any exception
            // is caught, and the QR view keeps whatever bitmap it already had.
            Bitmap bitmap = QrCodeUtils.generateQrCode(item.link, BaseUtils.dpToPx(100f), 0);
            holder.qrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.title.setText(item.title);
        // The current price gets a "¥" prefix through concatPrice, while the original price below
        // is passed an empty prefix.
        holder.discountPrice.setText(BaseUtils.concatPrice("¥", item.price));
        BaseUtils.setOriginalPrice(holder.originPrice, "", item.originPrice);
    }

    public class PosterHolder extends RecyclerView.ViewHolder {

        private RelativeLayout productInfoLayout;
        ImageView productIcon;
        TextView title;
        TextView discountPrice;
        TextView originPrice;
        ImageView qrCode;


        public PosterHolder(View itemView) {
            super(itemView);
            productInfoLayout = itemView.findViewById(R.id.rl_product_info);
            productIcon = itemView.findViewById(R.id.iv_product_icon);
            title = itemView.findViewById(R.id.tv_product_title);
            discountPrice = itemView.findViewById(R.id.tv_discount_price);
            originPrice = itemView.findViewById(R.id.tv_origin_price);
            qrCode = itemView.findViewById(R.id.iv_qr_code);
        }
    }
}
