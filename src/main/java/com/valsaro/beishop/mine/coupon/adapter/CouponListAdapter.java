/*
 * Binds a paged list of coupons into RecyclerView rows built from one layout. Each bind fills the
 * price, title and subtitle, then shows or hides each optional part (category, giver avatar and
 * description, state tag, timeout tip, condition) depending on whether its value is non-empty. The
 * displayMode given at construction is the same for every row, and it picks the header image and
 * decides whether the use and share buttons appear. It also decides whether taps open the coupon's
 * target. Every tap first logs an analytics event carrying the row position and the coupon's brand
 * id.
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

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.view.CouponNewShareDialog;

import java.util.HashMap;
import java.util.Map;

public class CouponListAdapter extends PageRecyclerViewAdapter<Coupon> {

    /**
     * Read once from the fragment in the constructor, so the fragment should already be attached
     * when the adapter is built; it feeds the image loader and is cast to BaseActivity to show the
     * share dialog.
     */
    Activity activity;
    /**
     * The -1 default is always replaced by the constructor; 0 enables navigation, sharing and the
     * use button, while 1 and 2 only change the header image.
     */
    int displayMode = -1;

    public CouponListAdapter(Fragment fragment, int displayMode) {
        super(fragment, null);
        this.activity = fragment.getActivity();
        this.displayMode = displayMode;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        return new CouponViewHolder(this.inflater.inflate(R.layout.layout_brand_coupon_item, parent, false));
    }

    /**
     * Looks up every child view once per inflated row, so repeated binds of recycled rows skip the
     * findViewById searches.
     */
    static final class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subTitleView;
        private ImageView stateIconView;
        private VariableSizePriceTextView priceView;
        private TextView priceDescView;
        private TextView categoryView;
        private TextView useInPayView;
        private ImageView timeoutTipView;
        private View shareView;
        private ImageView headView;

        private ImageView fromAvatarView;
        private TextView fromDescView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            stateIconView = itemView.findViewById(R.id.iv_state_icon);
            priceView = itemView.findViewById(R.id.tv_price);
            priceDescView = itemView.findViewById(R.id.tv_price_desc);
            categoryView = itemView.findViewById(R.id.tv_coupon_category);
            useInPayView = itemView.findViewById(R.id.tv_use_in_pay);
            timeoutTipView = itemView.findViewById(R.id.img_tip_timeout);
            shareView = itemView.findViewById(R.id.tv_use_in_share);
            headView = itemView.findViewById(R.id.iv_coupon_head);
            fromAvatarView = itemView.findViewById(R.id.iv_from_avatar);
            fromDescView = itemView.findViewById(R.id.tv_from_desc);
        }
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        CouponViewHolder viewHolder = (CouponViewHolder) holder;
        // The item is cast to BdCoupon, so every item in the list must be that subtype or binding
        // throws ClassCastException.
        final BdCoupon coupon = (BdCoupon) getItem2(position);

        viewHolder.priceView.setPrice(coupon.denominations);
        viewHolder.titleView.setText(coupon.title);
        viewHolder.subTitleView.setText(coupon.subTitle);
        // Shown when a category exists and hidden otherwise, so a recycled row keeps no stale
        // category.
        if (!TextUtils.isEmpty(coupon.bdCouponCategory)) {
            viewHolder.categoryView.setVisibility(View.VISIBLE);
            viewHolder.categoryView.setText(coupon.bdCouponCategory);
        } else {
            viewHolder.categoryView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(coupon.fromAvatar)) {
            viewHolder.fromAvatarView.setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader.with(activity).load(coupon.fromAvatar);
            request.imageType = 2;
            request.into(viewHolder.fromAvatarView);
        } else {
            viewHolder.fromAvatarView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(coupon.fromDesc)) {
            viewHolder.fromDescView.setVisibility(View.VISIBLE);
            viewHolder.fromDescView.setText(coupon.fromDesc);
        } else {
            viewHolder.fromDescView.setVisibility(View.GONE);
        }
        // Images load only when a URL is present; hiding the view otherwise stops a recycled row
        // from showing the previous coupon's image.
        String couponTagImg = coupon.couponTagImg;
        ImageView stateIconView = viewHolder.stateIconView;
        if (!TextUtils.isEmpty(couponTagImg)) {
            stateIconView.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(couponTagImg).into(stateIconView);
        } else {
            stateIconView.setVisibility(View.GONE);
        }
        String timeoutNotifyImg = coupon.timeoutNotifyImg;
        ImageView timeoutTipView = viewHolder.timeoutTipView;
        if (!TextUtils.isEmpty(timeoutNotifyImg)) {
            timeoutTipView.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(timeoutNotifyImg).into(timeoutTipView);
        } else {
            timeoutTipView.setVisibility(View.GONE);
        }
        // Like the category view, this is shown when a condition exists and hidden on an empty
        // one.
        if (!TextUtils.isEmpty(coupon.bdCouponCondition)) {
            viewHolder.priceDescView.setVisibility(View.VISIBLE);
            viewHolder.priceDescView.setText(coupon.bdCouponCondition);
        } else {
            viewHolder.priceDescView.setVisibility(View.GONE);
        }
        // Any mode other than 0, 1 or 2 sets no header, leaving the layout's default image; for
        // example mode 2 takes the same img_coupon_nor as mode 1.
        switch (displayMode) {
            case 0:
                viewHolder.headView.setImageResource(R.drawable.img_coupon_sel);
                break;
            case 1:
            case 2:
                viewHolder.headView.setImageResource(R.drawable.img_coupon_nor);
                break;
        }
        // A new listener is set on each bind and replaces the old one, so the captured coupon and
        // position match the data just bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("event_id", String.valueOf(coupon.mBrandId));
                // The label distinguishes a tap on the whole row from the use and share buttons,
                // which log their own labels with the same event_id.
                analyseItem(position, "APP我的店_券区块", map);

                // only coupons of mode 0 open their target
                if (displayMode == 0 && !TextUtils.isEmpty(coupon.mTarget)) {
                    // Only the target field is filled before routing, and the application context
                    // is used rather than the activity.
                    Ads ads = new Ads();
                    ads.target = coupon.mTarget;
                    AdRouter.open(ads, AppContext.get());
                }
            }
        });

        // Its navigation condition matches the row's, and outside mode 0 the button is hidden
        // further down, so its analytics call only fires in mode 0.
        viewHolder.useInPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("event_id", String.valueOf(coupon.mBrandId));
                analyseItem(position, "APP我的店_立即使用", map);

                if (displayMode == 0 && !TextUtils.isEmpty(coupon.mTarget)) {
                    Ads ads = new Ads();
                    ads.target = coupon.mTarget;
                    AdRouter.open(ads, AppContext.get());
                }
            }
        });
        // Sharing needs all three conditions; for example a shareable coupon in mode 1 still has
        // its share view hidden.
        boolean enableShare = BdUtils.isWeChatInstalled();
        if (enableShare && coupon.canBeShare && displayMode == 0) {
            viewHolder.shareView.setVisibility(View.VISIBLE);
            viewHolder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("event_id", String.valueOf(coupon.mBrandId));
                    analyseItem(position, "APP我的店_立即分享", map);
                    CouponNewShareDialog.Companion companion = CouponNewShareDialog.Companion;
                    CouponNewShareDialog dialog = companion.newInstance();
                    // The host activity must be a BaseActivity for this cast; the dialog receives
                    // the coupon and the "BRAND_COUPON" source string.
                    dialog.showDialog(((BaseActivity) activity).getSupportFragmentManager(), coupon, "BRAND_COUPON");
                }
            });
        } else {
            // The earlier listener is left in place, but a GONE view cannot receive taps.
            viewHolder.shareView.setVisibility(View.GONE);
        }

        // Visibility is set in both branches so a recycled row never keeps the other mode's state.
        if(displayMode == 0){
            viewHolder.useInPayView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.useInPayView.setVisibility(View.GONE);
        }

    }
}
