/*
 * Binds a PtShop into the shop invitation card: tip text, shop name, invite code, optional honor
 * label, content, a 120 dp QR code, the avatar and an optional promotion logo. The shop name is
 * URL-decoded, with the raw value as a fallback. The avatar and logo are both requested through
 * the shared ImageBatchLoader, and a callback is attached only to the avatar to handle a failed
 * load. PosterHolder looks up the views once per inflated layout, and every bind refills them.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtShop;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

import java.net.URLDecoder;

/**
 * 邀请码店铺信息
 */
public final class PosterShopProvider extends ItemProvider {
    /**
     * Shared loader; both images on this card are requested through it.
     */
    private ImageBatchLoader imageLoader;

    public PosterShopProvider(ImageBatchLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_shop_layout
                , parent, false);
        return new PosterHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel item, int position) {
        final PosterHolder holder = (PosterHolder) viewHolder;
        final PtShop poster = (PtShop) item;
        holder.tipView.setText(poster.qrTitle);
        try {
            // The one-argument decode turns '+' into spaces and throws IllegalArgumentException on
            // a malformed '%' escape, which falls through to the raw name below.
            String realNick = URLDecoder.decode(poster.shopName);
            holder.titleView.setText(realNick);
        } catch (Exception e) {
            holder.titleView.setText(poster.shopName);
        }
        holder.inviteCodeView.setText(poster.inviteCode);
        // The label is only ever made visible here. An empty honorTitle leaves its visibility as
        // it was, including on a recycled holder.
        if (!TextUtils.isEmpty(poster.honorTitle)) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(poster.honorTitle);
        }
        holder.contentView.setText(poster.content);
        // A QR generation failure clears the view's image.
        try {
            final Bitmap qrCode = QrCodeUtils
                    .createQrCode(poster.qrLink, BeidianUtils.dpToPx(120f), R.drawable.icon);
            holder.qrCodeView.setImageBitmap(qrCode);
        } catch (Exception e) {
            holder.qrCodeView.setImageDrawable(null);
        }
        // onLoaded does nothing here; the callback's only effect is to show the icon drawable when
        // the avatar load fails.
        imageLoader.addRequestWithCallback(holder.avatarView, poster.avatar, ImageOptions.AVATAR_CIRCLE,
                false, new ImageBatchLoader.BitmapLoadCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                    }

                    @Override
                    public void onFailed() {
                        holder.avatarView.setImageResource(R.drawable.icon);
                    }
                });
        // With no promotion icon the logo view is left untouched, so a recycled holder may keep
        // the previous item's logo and size.
        if (poster.promotionIcon != null && !TextUtils.isEmpty(poster.promotionIcon.mIcon)) {
            // Icon dimensions are halved and read as dp, so 120x40 becomes 60x20 dp. A zero or
            // negative dimension falls back to WRAP_CONTENT.
            int w = poster.promotionIcon.mIconWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : CommonUtil.dpToPxAppContext((float) poster.promotionIcon.mIconWidth / 2);
            int h = poster.promotionIcon.mIconHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : CommonUtil.dpToPxAppContext((float) poster.promotionIcon.mIconHeight / 2);
            // Fresh FrameLayout params replace the view's existing ones, so margins or gravity set
            // in the layout do not carry over.
            holder.logoView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
            imageLoader.addRequest(holder.logoView, poster.promotionIcon.mIcon,
                    ImageOptions.ICON, true);
        }
    }


    /**
     * Caches the card's views, found once per inflated layout and reused on each bind.
     */
    public class PosterHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView labelView;
        TextView titleView;
        TextView inviteCodeView;
        TextView contentView;
        ImageView qrCodeView;
        TextView tipView;
        ImageView logoView;

        public PosterHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_avatar);
            labelView = view.findViewById(R.id.tv_label);
            titleView = view.findViewById(R.id.tv_title);
            inviteCodeView = view.findViewById(R.id.tv_invite_code);
            contentView = view.findViewById(R.id.tv_content);
            qrCodeView = view.findViewById(R.id.iv_qrcode);
            tipView = view.findViewById(R.id.tv_tip);
            logoView = view.findViewById(R.id.iv_logo);
        }
    }
}
