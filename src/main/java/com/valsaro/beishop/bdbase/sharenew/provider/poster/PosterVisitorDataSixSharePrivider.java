/*
 * Renders a shop visitor poster from a PtVisitorShareInfoSix. onCreateViewHolder inflates the
 * layout into a PosterHolder. onBindViewHolder then sets the texts, queues the avatar on the
 * ImageBatchLoader, draws a QR code for the link and attaches a new SAdapter over the item list.
 * SAdapter fills each PosterImageHolder in the three-column grid and loads item images through the
 * same loader.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.DisplayUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtVisitorShareInfoSix;

import java.util.List;

public final class PosterVisitorDataSixSharePrivider extends ItemProvider {
    /**
     * Set once by the constructor. The inner SAdapter reads it through the outer instance, so
     * poster and item images go to one loader.
     */
    private ImageBatchLoader imageLoader;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new PosterHolder(LayoutInflater.from(context).inflate(R.layout.pt_shop_visitor_poster_layout,parent,false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, MineBexBaseModel item, int position) {
        PosterHolder posterHolder =(PosterHolder)holder;
        // These casts are unchecked, so a holder or item of another type throws
        // ClassCastException. This provider must only receive PtVisitorShareInfoSix items.
        PtVisitorShareInfoSix model = (PtVisitorShareInfoSix)item;
        Context ctx = context;
        posterHolder.nickName.setText(model.mNickName);
        posterHolder.shopName.setText(model.mShopName);
        posterHolder.inviteCode.setText(model.mOfferCode);
        posterHolder.shopDesc.setText(model.mDesc);
        posterHolder.qrTitle.setText(model.mQrTitle);

        // A null or empty URL sends no request; a null URL would otherwise make contains throw.
        // URLs containing photos.example get ImageOptions.CDN_IMAGE, and all others get null
        // options.
        if (!TextUtils.isEmpty(model.mAvatar)) {
            imageLoader.addRequest(posterHolder.avatar, model.mAvatar, model.mAvatar.contains("photos.example") ? ImageOptions.CDN_IMAGE : null, true);
        }

        // A failed encode is only logged, so the item grid below is still bound. On an empty link
        // or a failure the ImageView keeps its previous image.
        try {
            if (!TextUtils.isEmpty(model.mLink)) {
                Bitmap bitmap = QrCodeUtils.createQrCode(model.mLink, DisplayUtils.dpToPx(110.0f), 0);
                posterHolder.qrCode.setImageBitmap(bitmap);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new adapter is built on every bind, so a recycled holder never keeps the previous
        // poster's items. The grid layout and spacing were set once in PosterHolder.
        SAdapter sAdapter = new SAdapter(ctx, model.mItemList);
        posterHolder.contentItems.setAdapter(sAdapter);
        sAdapter.notifyDataSetChanged();
    }

    public PosterVisitorDataSixSharePrivider(ImageBatchLoader loader) {
        super();
        this.imageLoader = loader;
    }

    /**
     * Inner rather than static so it can reach the provider's imageLoader. context6 keeps the
     * context passed in, for inflating item views.
     */
    public class SAdapter extends PageRecyclerViewAdapter<PtVisitorShareInfoSix.ItemInfo> {
        private Context context6;

        public SAdapter(Context context, List<PtVisitorShareInfoSix.ItemInfo> items) {
            super(context, items);
            this.context6 = context;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateDataViewHolder(
                ViewGroup parent, int viewType) {
            return new PosterImageHolder(LayoutInflater.from(context6).inflate(R.layout.pt_shop_visitor_poster_list_item, parent, false));
        }

        @Override
        public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            PosterImageHolder tabViewHolder = (PosterImageHolder) holder;

            PtVisitorShareInfoSix.ItemInfo itemImage = items.get(position);

            tabViewHolder.itemTitle.setText(itemImage.mTitle);
            String price = CommonUtil.formatTrimmedDecimal(itemImage.mPrice, 100);
            // The formatted price is prefixed with a yuan sign. String.valueOf turns a null result
            // into the text "null" instead of throwing.
            tabViewHolder.itemPrice.setText("¥" + String.valueOf(price));
            tabViewHolder.itemPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


            tabViewHolder.priceDesc.setText(itemImage.mPriceDesc);

            // An empty or null image URL sends no request, which leaves the ImageView with
            // whatever an earlier bind loaded.
            if (!TextUtils.isEmpty(itemImage.mImg)) {


                String options = null;
                // Item images get ImageOptions.CDN_IMAGE when the URL contains either
                // assets.example or photos.example, which is wider than the avatar's single check.
                // Other URLs load with null options.
                if (itemImage.mImg.contains("assets.example") || itemImage.mImg.contains("photos.example")) {
                    options = ImageOptions.CDN_IMAGE;
                }
                imageLoader.addRequest(tabViewHolder.itemImage, itemImage.mImg, options, true);

            }
        }
    }

    public class PosterHolder extends RecyclerView.ViewHolder {
        TextView nickName;
        RecyclerView contentItems;
        CircleImageView avatar;
        TextView shopName;
        TextView inviteCode;
        TextView shopDesc;
        TextView qrTitle;
        ImageView qrCode;


        public PosterHolder(@NonNull View itemView) {
            super(itemView);

            nickName = itemView.findViewById(R.id.tv_nick_name);
            contentItems = itemView.findViewById(R.id.rv_shop_content_items);

            avatar = itemView.findViewById(R.id.im_shop_avatar);
            shopName = itemView.findViewById(R.id.tv_shop_name);
            inviteCode = itemView.findViewById(R.id.tv_invite_code);
            shopDesc = itemView.findViewById(R.id.tv_shop_desc);
            qrTitle = itemView.findViewById(R.id.tv_qr_title);
            qrCode = itemView.findViewById(R.id.iv_qrcode);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(),3);
            contentItems.setLayoutManager(gridLayoutManager);

            // Transparent 3 dp dividers give plain gaps between the three columns, with the top
            // and bottom edges turned off.
            DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(
                    R.color.transparent, DisplayUtils.dpToPx(3.0f));
            builder.includeBottomEdge = false;
            builder.includeTopEdge = false;
            contentItems.addItemDecoration(builder.build());

        }
    }

    public class PosterImageHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;
        TextView itemTitle;
        TextView itemPrice;
        TextView priceDesc;


        public PosterImageHolder(@NonNull View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.iv_item_img);
            itemTitle = itemView.findViewById(R.id.tv_item_title);
            itemPrice = itemView.findViewById(R.id.tv_item_price);
            priceDesc = itemView.findViewById(R.id.tv_price_desc);

        }
    }
}
