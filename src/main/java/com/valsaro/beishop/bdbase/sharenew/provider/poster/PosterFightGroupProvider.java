/*
 * Binds a poster for a PtFightGroup item. The layout has a header with the user's avatar, name,
 * invite code and a description line, a square main product image, the title, a price with an
 * optional price description, and a QR code with a caption. The content area is sized to a 375:667
 * ratio of the screen width. The avatar and main image are queued on the ImageBatchLoader with
 * placeholders, and their callbacks put a loading drawable into the view if the load fails. The QR
 * bitmap is generated inline, and a failure there is only logged.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtFightGroup;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

public final class PosterFightGroupProvider extends ItemProvider<PosterFightGroupProvider.PosterHolder, PtFightGroup> {

    private ImageBatchLoader imageBatchLoader;

    public PosterFightGroupProvider(ImageBatchLoader imageBatchLoader){
        this.imageBatchLoader = imageBatchLoader;
    }

    @Override
    public PosterHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pt_fight_group_layout, parent, false);
        return new PosterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PosterHolder holder, PtFightGroup item, int position) {
        int width = CommonUtil.getScreenWidth(context);
        // The width is multiplied before dividing so that precision is not lost. A 1080px screen
        // gives 1080 * 667 / 375 = 1920 (integer division), whereas dividing first would give 1080
        // / 375 = 2 and a height of only 1334.
        holder.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 667 / 375));
        // The name is capped at the screen width minus 230dp, so a long nickname cannot widen the
        // header row past that limit.
        holder.name.setMaxWidth(width - CommonUtil.dpToPxAppContext(230f));
        // On failure, the avatar shows img_loading_avatar in place of the default placeholder.
        // onLoaded is empty.
        imageBatchLoader.addRequestWithCallback(holder.avatar, item.avatar, ImageOptions.DEFAULT_PLACEHOLDER, false, new ImageBatchLoader.BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap b) {

            }

            @Override
            public void onFailed() {
                holder.avatar.setImageResource(R.drawable.img_loading_avatar);
            }
        });
        // The main image has its own product placeholder; the failure callback sets a fallback
        // on this image.
        imageBatchLoader.addRequestWithCallback(holder.mainImage, item.productImg, ImageOptions.PRODUCT_PLACEHOLDER, false, new ImageBatchLoader.BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap b) {

            }

            @Override
            public void onFailed() {
                holder.mainImage.setImageResource(R.drawable.img_loading_avatar);
            }
        });
        // Built from item.link at a 100dp side. An exception is caught and logged, so the text
        // below is still set.
        try {
            Bitmap bitmap = QrCodeUtils.generateQrCode(item.link, BaseUtils.dpToPx(100f), 0);
            holder.qrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.title.setText(item.title);
        holder.name.setText(item.nick);
        holder.inviteCode.setText(item.inviteCode);
        holder.subtitle.setText(item.inviteDesc);
        holder.qrTitle.setText(item.qrTitle);
        // A price of 0 leaves the view's current text. Unlike the comment providers, this one
        // passes an empty prefix to concatPrice.
        if(item.price != 0){
            holder.price.setText(BaseUtils.concatPrice("", item.price));
        }
        // The price description is written only when it is non-empty; TextUtils.isEmpty also
        // treats null as empty.
        if(!TextUtils.isEmpty(item.priceDesc)){
            holder.priceDesc.setText(item.priceDesc);
        }
    }

    public class PosterHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;
        CircleImageView avatar;
        private LinearLayout topInfo;
        TextView name;
        TextView inviteCode;
        TextView subtitle;
        SquareImageView mainImage;
        TextView title;
        TextView priceDesc;
        TextView price;
        ImageView qrCode;
        TextView qrTitle;


        public PosterHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            avatar = itemView.findViewById(R.id.iv_avatar);
            topInfo = itemView.findViewById(R.id.ll_top_info);
            name = itemView.findViewById(R.id.tv_name);
            inviteCode = itemView.findViewById(R.id.tv_invite_code);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
            mainImage = itemView.findViewById(R.id.iv_main);
            title = itemView.findViewById(R.id.tv_title);
            priceDesc = itemView.findViewById(R.id.tv_price_desc);
            price = itemView.findViewById(R.id.tv_price);
            qrCode = itemView.findViewById(R.id.iv_qr_code);
            qrTitle = itemView.findViewById(R.id.tv_qrcode);
        }
    }
}
