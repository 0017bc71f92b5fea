/*
 * Turns coupon share-record entries into list rows, showing the coupon's name, price, condition,
 * share-type tag, avatar, state badge and a share button. Items are stored as Object and cast to
 * BeiBiShareRecordShareModel.ShareRecordCoupon on each bind, so the list may hold only that type.
 * The share button builds a ShareManager.ShareBuilder from the record's ShareInfo and sends it to
 * the "weixin" channel, and only when the host activity is a BaseActivity. onCreateDataViewHolder
 * inflates the row and caches its views in ShareRecordViewHolder, which onBindDataViewHolder then
 * fills.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.model.BeiBiShareRecordShareModel;
import com.makeramen.RoundedImageView;

/**
 * The items are typed Object, so each item's type is checked only by the cast in
 * onBindDataViewHolder.
 */
public class CouponNewShareRecordAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Taken from the fragment when the adapter is built. It is used for image loading and as the
     * share target, and the fragment must be attached at that time.
     */
    Activity activity;

    public CouponNewShareRecordAdapter(Fragment fragment) {
        super(fragment, null);
        activity = fragment.getActivity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_coupon_new_record_item, parent, false);
        return new ShareRecordViewHolder(view);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        if (baseHolder == null)
            return;
        // An item of any other type throws ClassCastException here.
        final BeiBiShareRecordShareModel.ShareRecordCoupon coupon = (BeiBiShareRecordShareModel.ShareRecordCoupon)getItem2(position);
        final ShareRecordViewHolder shareRecordViewHolder = (ShareRecordViewHolder)baseHolder;
        shareRecordViewHolder.itemView.setTag(coupon);

        shareRecordViewHolder.pastDueText.setText(coupon.couponName);

        // The price background shows whether the record can still be shared: the sel image if it
        // can, the nor image if not.
        if(coupon.canShare) {
            shareRecordViewHolder.priceBgImage.setImageResource(R.drawable.img_coupon_sel);
        }else {
            shareRecordViewHolder.priceBgImage.setImageResource(R.drawable.img_coupon_nor);
        }

        BeidianUtils.setTextOrHide(shareRecordViewHolder.bottomTitleText, coupon.bottomText);

        shareRecordViewHolder.subTitleText.setText(coupon.shareText);
        // shareType 1 shows the "限时" tag with the temporary background, 2 shows "永久" with the
        // permanent background, and any other value hides the tag.
        if(coupon.shareType == 1){
            shareRecordViewHolder.shareTagText.setVisibility(View.VISIBLE);
            shareRecordViewHolder.shareTagText.setText("限时");
            shareRecordViewHolder.shareTagText.setBackgroundResource(R.drawable.bg_coupon_record_tag_tem);
        }else if(coupon.shareType == 2){
            shareRecordViewHolder.shareTagText.setVisibility(View.VISIBLE);
            shareRecordViewHolder.shareTagText.setText("永久");
            shareRecordViewHolder.shareTagText.setBackgroundResource(R.drawable.bg_coupon_record_tag_per);
        }else{
            shareRecordViewHolder.shareTagText.setVisibility(View.GONE);
        }

        // When canShare is true and shareInfo is not null, the listener set further down replaces
        // this one. Otherwise this one stays, but the button is then invisible.
        shareRecordViewHolder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupon.shareInfo != null) {
                    ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();

                    builder.title = coupon.shareInfo.title;
                    builder.description = coupon.shareInfo.desc;
                    builder.linkUrl = coupon.shareInfo.url;
                    builder.imageUrl = coupon.shareInfo.image;

                    // Sharing is skipped unless the activity is a BaseActivity, so a tap in any
                    // other host does nothing.
                    if (activity instanceof BaseActivity) {
                        builder.build().shareToChannel(activity, "weixin", 0, null);
                    }
                }
            }
        });

        BeidianUtils.setTextOrHide(shareRecordViewHolder.priceDescText, coupon.conditionDesc);

        shareRecordViewHolder.titleText.setText(coupon.subTitle);

        // 优惠券面额
        shareRecordViewHolder.priceView.setPrice(coupon.denominations);
        // The avatar is hidden when bottomLeftImg is empty, otherwise it is loaded with the same
        // request settings as in the coupon list adapter.
        if(TextUtils.isEmpty(coupon.bottomLeftImg)){
            shareRecordViewHolder.avatarImage.setVisibility(View.GONE);
        }else {
            shareRecordViewHolder.avatarImage.setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader.with(activity).load(coupon.bottomLeftImg);
            request.imageType = 2;
            request.placeholderRes = -2147483646;
            request.into(shareRecordViewHolder.avatarImage);
        }

        //处理转发按钮
        if(coupon.canShare && coupon.shareInfo!=null){
            // The final share button needs both canShare and a shareInfo. INVISIBLE keeps its
            // space in the layout so the row does not shift.
            shareRecordViewHolder.shareText.setVisibility(View.VISIBLE);
            final ShareInfo shareInfo = coupon.shareInfo;
            shareRecordViewHolder.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                    builder.title = shareInfo.title;
                    builder.description = shareInfo.desc;
                    builder.linkUrl = shareInfo.url;
                    builder.imageUrl = shareInfo.image;

                    if (activity instanceof BaseActivity) {
                        builder.build().shareToChannel(activity, "weixin", 0, null);
                    }
                }
            });
        }else{
            shareRecordViewHolder.shareText.setVisibility(View.INVISIBLE);
        }

        //处理状态图
        String stateImage = coupon.statusImg;
        ImageView stateIconImage = shareRecordViewHolder.stateIconImage;
        // The state badge is the last step and returns early once loaded. Any new binding step
        // must go before this block, or rows with a badge will skip it.
        if (!TextUtils.isEmpty(stateImage)) {
            stateIconImage.setVisibility(View.VISIBLE);
            ImageLoader
                    .with(activity)
                    .load(stateImage)
                    .into(stateIconImage);
            return;
        }
        stateIconImage.setVisibility(View.GONE);
    }



    /**
     * Caches the row's views at creation. Callers rely on the layout defining every id looked up
     * here.
     */
    static final class ShareRecordViewHolder extends RecyclerView.ViewHolder {
        private ImageView priceBgImage;
        private TextView pastDueText;
        private VariableSizePriceTextView priceView;
        private TextView titleText;
        private TextView subTitleText;
        private TextView priceDescText;
        private TextView shareText;
        private RoundedImageView avatarImage;
        private TextView bottomTitleText;
        private TextView shareTagText;

        private ImageView stateIconImage;

        public ShareRecordViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            bottomTitleText= itemView.findViewById(R.id.tv_title_bottom);
            priceBgImage = itemView.findViewById(R.id.iv_bei_bi_item_price_bg);
            priceView = (VariableSizePriceTextView) itemView.findViewById(R.id.tv_price_num);
            priceDescText = itemView.findViewById(R.id.tv_price_desc);
            titleText = itemView.findViewById(R.id.tv_bei_bi_item_title);
            pastDueText = itemView.findViewById(R.id.tv_bei_bi_item_past_due);
            subTitleText = itemView.findViewById(R.id.tv_sub_title);
            stateIconImage = itemView.findViewById(R.id.iv_state_icon);
            shareText = itemView.findViewById(R.id.tv_bei_bi_item_share);
            shareTagText = itemView.findViewById(R.id.tv_share_tag);
        }
    }

}
