/*
 * Fills the product section of a comment-style poster: the title, the subtitle, the caption by the
 * QR code, optional current and original prices, and a QR code built from the item's link. The
 * only image on this section is the QR bitmap, which is generated inline, so this provider takes
 * no ImageBatchLoader. A price of 0 is treated as absent and that view is not written.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentProductInfo;

public final class PosterCommentProductInfoProvider extends ItemProvider<PosterCommentProductInfoProvider.PosterHolder, PtCommentProductInfo> {

    @Override
    public PosterHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pt_comment_product_info_layout, parent, false);
        return new PosterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PosterHolder holder, PtCommentProductInfo item, int position) {
        // A failure while building the QR code is logged and then skipped, so the text fields
        // below are still bound.
        try {
            Bitmap bitmap = QrCodeUtils.generateQrCode(item.link, BaseUtils.dpToPx(100f), 0);
            holder.qrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);
        holder.qrTitle.setText(item.qrTitle);
        // With a price of 0, the view keeps its current text. For example, a price of 1999 goes
        // through concatPrice with a "¥" prefix, while 0 skips the call.
        if(item.price != 0){
            holder.price.setText(BaseUtils.concatPrice("¥", item.price));
        }
        // The original price follows the same zero rule, separately from the current price, so
        // either one can appear without the other.
        if(item.originPrice != 0) {
            BaseUtils.setOriginalPrice(holder.originPrice, "", item.originPrice);
        }
    }

    public class PosterHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView subtitle;
        TextView price;
        TextView originPrice;
        ImageView qrCode;
        TextView qrTitle;

        public PosterHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
            price = itemView.findViewById(R.id.tv_price);
            originPrice = itemView.findViewById(R.id.tv_origin_price);
            qrCode = itemView.findViewById(R.id.iv_qr_code);
            qrTitle = itemView.findViewById(R.id.tv_qrcode);
        }
    }
}
