/*
 * Shows BdCoupon share records in a RecyclerView, with one of two row layouts per item.
 * getDataViewType maps each coupon's canBeShare flag to type 1 (shareable) or type 2 (not
 * shareable). onCreateDataViewHolder inflates the matching layout, and onBindDataViewHolder fills
 * the shared holder from the coupon at that position. Items live in the inherited list as Object
 * and are cast to BdCoupon, so any other element type throws ClassCastException. In type 1 rows,
 * tapping the button builds a ShareManager request from the coupon's shareInfo and sends it to the
 * "weixin" channel.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.mine.R;

import java.util.ArrayList;

public class CouponShareRecordAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Starts with an empty list, so no rows show until items are added to the inherited list.
     */
    public CouponShareRecordAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Type 2 gets the cant_share layout; type 1 and any unexpected type fall back to the
        // normal layout.
        if (viewType == 1) {
            layoutId = R.layout.layout_coupon_share_list_item_normal;
        } else if (viewType == 2) {
            layoutId = R.layout.layout_coupon_share_list_item_cant_share;
        } else {
            layoutId = R.layout.layout_coupon_share_list_item_normal;
        }
        View item = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Both layouts use one holder class. Type 1 binding touches only title, time and button;
        // type 2 touches title, time, avatar, state text and state icon.
        return new CouponShareRecordViewHolder(item);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponShareRecordViewHolder viewHolder = (CouponShareRecordViewHolder) holder;
        // Declared final so the click listener below can capture it.
        final BdCoupon shareInfo = (BdCoupon) items.get(position);
        // Recomputed from canBeShare, so the bind branch matches the layout picked when the holder
        // was created.
        int viewType = getDataViewType(position);
        if (viewType == 1) {
            viewHolder.titleView.setText(shareInfo.title);
            viewHolder.timeView.setText(shareInfo.timeText);
            viewHolder.shareButton.setText(shareInfo.bottomText);
            // A new listener is set on every bind, so a recycled holder never shares the previous
            // coupon's data.
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A coupon without shareInfo makes the tap do nothing.
                    if (shareInfo.shareInfo != null) {
                        ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
                        shareBuilder.title = shareInfo.shareInfo.title;
                        shareBuilder.description = shareInfo.shareInfo.desc;
                        shareBuilder.linkUrl = shareInfo.shareInfo.url;
                        shareBuilder.imageUrl = shareInfo.shareInfo.image;
                        // Sharing runs only when the adapter was built with a BaseActivity
                        // context; any other context ignores the tap.
                        if (context instanceof BaseActivity) {
                            shareBuilder.build().shareToChannel((Activity) context, "weixin", 0, null);
                        }
                    }
                }
            });
        } else if (viewType == 2) {
            viewHolder.titleView.setText(shareInfo.title);
            viewHolder.timeView.setText(shareInfo.timeText);
            // Visibility is set in both branches because recycled holders may carry the state of a
            // previous row. A null or empty URL hides the avatar.
            if (TextUtils.isEmpty(shareInfo.bottomLeftImg)) {
                viewHolder.avatarView.setVisibility(View.GONE);
            } else {
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(shareInfo.bottomLeftImg).circleCrop().into(viewHolder.avatarView);
            }
            viewHolder.stateInfoView.setText(shareInfo.bottomText);
            // The status icon is loaded with no emptiness check, unlike the avatar above.
            ImageLoader.with(context).load(shareInfo.statusImg).withIconStyle().into(viewHolder.stateIconView);
        }
    }

    @Override
    public int getDataViewType(int position) {
        BdCoupon item = (BdCoupon) items.get(position);
        // Example: canBeShare true gives 1 (normal layout with share button); false gives 2.
        return item.canBeShare ? 1 : 2;
    }

    @Override
    public int getDataCount() {
        // The data count is the list size, with no extra rows added here.
        return items.size();
    }

    /**
     * Looks up all six views once per inflated row, whichever layout was used.
     */
    static final class CouponShareRecordViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView shareButton;
        CircleImageView avatarView;
        TextView stateInfoView;
        ImageView stateIconView;

        CouponShareRecordViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            shareButton = (TextView) itemView.findViewById(R.id.tv_share_btn);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            stateInfoView = (TextView) itemView.findViewById(R.id.tv_share_state_info);
            stateIconView = (ImageView) itemView.findViewById(R.id.iv_state_icon);
        }
    }
}
