/*
 * Turns coupon records into list rows for one tab of the coupon screen, picking each row's texts,
 * images, price size, badges and buttons from a BdCoupon and the tab's state code.
 * onCreateDataViewHolder inflates a row and caches its views in CouponNewListViewHolder.
 * onBindDataViewHolder fills them and attaches listeners that log analytics, open the coupon's
 * target through AdRouter, or show CouponNewShareDialog. For "platform" coupons the row click goes
 * to CouponItemClickListener, which reads the coupon from the row's tag, so binding must set that
 * tag. The expand state is stored on the coupon, so it survives view recycling and is applied
 * again by rebinding the row.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.view.CouponNewShareDialog;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * A paged adapter over BdCoupon items. tabType is fixed when the adapter is built and applies to
 * every row, both in how it is drawn and in what its clicks do.
 */
public class CouponNewListAdapter extends PageRecyclerViewAdapter<BdCoupon> {

    /**
     * 0 为可使用，3、4 为不可用状态（点击时提示对应文案）
     */
    int tabType = -1;
    /**
     * Taken from the fragment in the constructor and used for resources, image loading and hosting
     * dialogs, where it is cast to BaseActivity. The fragment must be attached at that point,
     * because Fragment.getActivity returns null otherwise.
     */
    Activity activity;

    public CouponNewListAdapter(Fragment fragment, int tabType) {
        super(fragment, null);
        activity = fragment.getActivity();
        this.tabType = tabType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, as the
        // ViewHolder contract requires.
        View view = inflater.inflate(R.layout.layout_coupon_new_item, parent, false);
        return new CouponNewListViewHolder(view);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        if (baseHolder == null)
            return;
        CouponNewListViewHolder viewHolder = (CouponNewListViewHolder) baseHolder;
        // Final so the anonymous listeners below can capture it. Each bind installs new listeners
        // on the row, the use button, the share button and the detail toggle, so a recycled holder
        // never acts on an earlier coupon.
        final BdCoupon  coupon = getItem2(position);


        // CouponItemClickListener reads the coupon back from this tag. Without it, a platform row
        // click returns early.
        viewHolder.itemView.setTag(coupon);

        // The arrow icon and the bottom detail area follow the coupon's own expandDetail flag: up
        // arrow with the area shown, or down arrow with it gone.
        if (coupon.expandDetail) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_arrow_gray_up);
            viewHolder.switchDetailText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomLayout.setVisibility(View.GONE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_arrow_gray_down);
            viewHolder.switchDetailText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        //优惠券文案
        if(TextUtils.equals(coupon.couponType ,"platform")) {

            // Platform coupons show the category in descText and the prompt in the subtitle, and
            // can be expanded. The use button hidden here can be shown again further down when the
            // coupon has a target.
            BeidianUtils.setTextOrHide(viewHolder.descText,coupon.bdCouponCategory);
            BeidianUtils.setTextOrHide(viewHolder.subTitleText,coupon.couponPrompt);
            viewHolder.itemView.setOnClickListener(new CouponItemClickListener());

            viewHolder.useText.setVisibility(View.GONE);
            if (coupon.canBeShare) {
                viewHolder.shareText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shareText.setVisibility(View.GONE);
            }
            viewHolder.switchDetailText.setVisibility(View.VISIBLE);
            // Platform rows show only mTimeDesc. Other rows fall back to subTitle when it is
            // empty.
            viewHolder.pastDueText.setText(coupon.mTimeDesc);
        }else{
            // The subtitle shows the category, and is hidden when there is none.
            BeidianUtils.setTextOrHide(viewHolder.subTitleText, coupon.bdCouponCategory);
            // Non-platform rows get no detail toggle, but bottomLayout still follows expandDetail
            // as set above.
            viewHolder.switchDetailText.setVisibility(View.GONE);

            // The row click is logged on every tab, but it opens the coupon's target only on tab 0
            // and only when mTarget is non-empty.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> eventParams = new HashMap<>();
                    eventParams.put("event_id", String.valueOf(coupon.mBrandId));
                    analyseItem(position, "APP我的店_券区块", eventParams);
                    if (tabType == 0) {
                        if (!TextUtils.isEmpty(coupon.mTarget)) {
                            Ads ads = new Ads();
                            ads.target = coupon.mTarget;
                            AdRouter.open(ads, MinebexApp.getCurrentActivity());
                        }
                    }
                }
            });
            viewHolder.useText.setVisibility(View.VISIBLE);
            // For non-platform coupons, the share button needs both a user of the kind
            // LoginTypeManager.isBdUser accepts and canBeShare. The tab check further down can
            // still hide it.
            if(LoginTypeManager.isBdUser()){
                if (coupon.canBeShare) {
                    viewHolder.shareText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.shareText.setVisibility(View.GONE);
                }
            }
            else{
                viewHolder.shareText.setVisibility(View.GONE);
            }
            viewHolder.pastDueText.setText(!TextUtils.isEmpty(coupon.mTimeDesc) ? coupon.mTimeDesc : coupon.subTitle);
        }
        // 优惠券面额，位数较多时使用小字号
        if(coupon.denominations % 100 == 0 && CommonUtil.formatTrimmedDecimal(coupon.denominations , 100).length() > 3 ||
                coupon.denominations % 100 != 0 && CommonUtil.formatTrimmedDecimal(coupon.denominations , 100).length() > 4){
            // Whole amounts (denominations % 100 == 0) switch to the small 18 size once the
            // formatted text is longer than 3 characters, and other amounts once it is longer than
            // 4. For example, 5000 takes the 3-character limit and 5050 takes the 4-character
            // limit.
            viewHolder.priceText.setPriceTextSize(18);
        }else{
            viewHolder.priceText.setPriceTextSize(36);
        }
        viewHolder.priceText.setPrice(coupon.denominations);
        viewHolder.titleText.setText(coupon.title);
        if(TextUtils.isEmpty(coupon.mRelatedImg)){
            // Rows without a related image collapse the avatar entirely instead of leaving an
            // empty slot.
            viewHolder.avatarImage.setVisibility(View.GONE);
        }else {
            viewHolder.avatarImage.setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader.with(activity).load(coupon.mRelatedImg);
            request.imageType = 2;
            request.placeholderRes = -2147483646;
            request.into(viewHolder.avatarImage);
        }
        if(TextUtils.isEmpty(coupon.mRelatedDesc)){
            viewHolder.nickText.setVisibility(View.GONE);
        }else {
            viewHolder.nickText.setVisibility(View.VISIBLE);
            viewHolder.nickText.setText(coupon.mRelatedDesc);
        }
        String couponTagImg = coupon.couponTagImg;
        ImageView stateIconImage = viewHolder.stateIconImage;
        // The state badge and the timeout badge below follow the same pattern: shown and loaded
        // when their URL is non-empty, otherwise gone.
        if (!TextUtils.isEmpty(couponTagImg)) {
            stateIconImage.setVisibility(View.VISIBLE);
            ImageLoader
                    .with(activity)
                    .load(couponTagImg)
                    .into(stateIconImage);
        } else {
            stateIconImage.setVisibility(View.GONE);
        }

        String timeoutNotifyImg = coupon.timeoutNotifyImg;
        ImageView tipTimeoutImage = viewHolder.tipTimeoutImage;
        if (!TextUtils.isEmpty(timeoutNotifyImg)) {
            tipTimeoutImage.setVisibility(View.VISIBLE);
            ImageLoader
                    .with(activity)
                    .load(timeoutNotifyImg)
                    .into(tipTimeoutImage);
        } else {
            tipTimeoutImage.setVisibility(View.GONE);
        }

        // The condition view is hidden when the coupon has no condition.
        if(!TextUtils.isEmpty(coupon.bdCouponCondition)) {
            viewHolder.priceDescText.setVisibility(View.VISIBLE);
            viewHolder.priceDescText.setText(coupon.bdCouponCondition);
        } else {
            viewHolder.priceDescText.setVisibility(View.GONE);
        }

        //优惠券状态相关处理
        int couponType = tabType;
        // couponType here holds the tab state, not the coupon's type. The coupon's own type string
        // is couponTypeTag, and the styling below depends on both.
        String couponTypeTag=coupon.couponType;
        String target=coupon.mTarget;
        // Only tab 0 marks the price background as selected, so its drawable can tell usable
        // coupons from tab 3 and 4 ones.
        viewHolder.priceBgImage.setSelected(couponType == 0);

        // "brand" and "store" share one background. Any other type string leaves the image as it
        // was.
        if(TextUtils.equals(couponTypeTag,"platform")){
            viewHolder.priceBgImage.setImageResource(R.drawable.img_coupon_platform_select);
        }else if(TextUtils.equals(couponTypeTag,"brand")||TextUtils.equals(couponTypeTag,"store")){
            viewHolder.priceBgImage.setImageResource(R.drawable.img_coupon_brand_select);
        }

        // Outside tab 0 the share button is always hidden, whatever the branches above chose.
        if (couponType != 0) {
            viewHolder.shareText.setVisibility(View.GONE);
        }

        // The final visibility of the use button depends only on whether a target exists. This
        // overrides both type branches above, including the platform branch's GONE.
        if(TextUtils.isEmpty(target) ){
            viewHolder.useText.setVisibility(View.GONE);
        }else{
            viewHolder.useText.setVisibility(View.VISIBLE);
        }

        //优惠券类型角标
        int tag;
        // Badge choice: on tab 0, "platform" and "brand" get solid badges; on tabs 3 and 4 they
        // get grey ones; "store", other types and other tabs get 0, which hides the badge. For
        // example, tab 4 with "brand" shows coupon_type_tag_solid_brand_grey.
        ImageView ivTypeTag = viewHolder.typeTagImage;
        if (ivTypeTag != null) {
            if (!TextUtils.isEmpty(couponTypeTag)) {
                if (couponType == 0) {
                    if ("platform".equals(couponTypeTag)) {
                        tag = R.drawable.coupon_type_tag_solid_platform;
                    } else if ("brand".equals(couponTypeTag)) {
                        tag = R.drawable.coupon_type_tag_solid_brand;
                    } else {
                        tag = 0;
                    }
                } else if (couponType == 3 || couponType == 4) {
                    if ("platform".equals(couponTypeTag)) {
                        tag = R.drawable.coupon_type_tag_solid_platform_grey;
                    } else if ("brand".equals(couponTypeTag)) {
                        tag = R.drawable.coupon_type_tag_solid_brand_grey;
                    } else {
                        tag = 0;
                    }
                } else {
                    tag = 0;
                }
                if (tag != 0) {
                    if (ivTypeTag.getVisibility() != View.VISIBLE) {
                        ivTypeTag.setVisibility(View.VISIBLE);
                    }
                    ivTypeTag.setImageResource(tag);
                } else {
                    ivTypeTag.setVisibility(View.GONE);
                }
            } else {
                ivTypeTag.setVisibility(View.GONE);
            }
        }

        viewHolder.useText.setSelected(true);
        // Same routing as the non-platform row click, but logged under the use-now event name. It
        // opens the target only on tab 0 with a non-empty mTarget.
        viewHolder.useText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("event_id", String.valueOf(coupon.mBrandId));
                analyseItem(position, "APP我的店_立即使用", eventParams);
                if (tabType == 0) {
                    if (!TextUtils.isEmpty(coupon.mTarget)) {
                        Ads ads = new Ads();
                        ads.target = coupon.mTarget;
                        AdRouter.open(ads, MinebexApp.getCurrentActivity());
                    }
                }
            }
        });

        viewHolder.shareText.setSelected(true);
        // Platform coupons are logged through PageTracker keyed by coupon_id and open the dialog
        // in "BEIBI" mode. All other coupons go through analyseItem keyed by mBrandId and use
        // "BRAND_COUPON" mode. Both cast activity to BaseActivity.
        viewHolder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals(coupon.couponType ,"platform")){
                    Map<String, String> eventParams = new HashMap<>();
                    eventParams.put("beibi_id", String.valueOf(coupon.coupon_id));
                    PageTracker.getInstance().trackPageEvent(activity,"APP我的贝币_贝币分享",eventParams);
                    CouponNewShareDialog.Companion.newInstance().showDialog(
                            ((BaseActivity)activity).getSupportFragmentManager(),coupon ,"BEIBI");
                }else{
                    Map<String, String> eventParams = new HashMap<>();
                    eventParams.put("event_id", String.valueOf(coupon.mBrandId));
                    analyseItem(position, "APP我的店_立即分享", eventParams);
                    CouponNewShareDialog.Companion.newInstance().showDialog(
                            ((BaseActivity)activity).getSupportFragmentManager(),coupon ,"BRAND_COUPON");
                }
            }
        });

        viewHolder.switchDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag on the model, then rebinding just this row, makes
                // onBindDataViewHolder redraw the arrow and the detail area. The position used is
                // the one captured when the row was bound.
                coupon.expandDetail = !coupon.expandDetail;
                notifyItemChanged(position);
            }
        });

    }
    /**
     * Row click handler for platform coupons. Checks run in order: a special-scene dialog first,
     * then the tab 3 and 4 notice, then either sharing for users accepted by isBdUser or opening
     * the target for everyone else. Each earlier case returns before the later ones.
     */
    final class CouponItemClickListener implements View.OnClickListener {
        /**
         * Holds the outer adapter so the handler can reach its activity, its tabType and
         * analyseItem.
         */
        private CouponNewListAdapter adapter = CouponNewListAdapter.this;

        @Override
        public void onClick(View v) {
            BdCoupon coupon = (BdCoupon) v.getTag();
            if (coupon == null) {
                return;
            }

            if(coupon.isSpecialScene){
                // The dialog shows specialSceneDesc with a single dismiss button. Returning right
                // after it skips the tab checks and sharing.
                new AlertDialog.Builder(adapter.activity)
                        .setMessage(coupon.specialSceneDesc)
                        .setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                return;
            }
            if (adapter.tabType == 3 || adapter.tabType == 4) {
                // Tab 3 picks the coupon_state_un_effect text and tab 4 the
                // coupon_state_lose_effect text.
                int resTextId = adapter.tabType == 3?R.string.coupon_state_un_effect:R.string.coupon_state_lose_effect;
                com.dovar.dtoast.c.a(adapter.activity, MinebexApp.getApplication().getResources().getText(resTextId).toString());
                return;
            }
            // Users accepted by isBdUser get the share dialog in "BEIBI" mode only when
            // canBeShare; otherwise the click does nothing.
            if(LoginTypeManager.isBdUser()) {
                if (!coupon.canBeShare) {
                    return;
                }
                CouponNewShareDialog.Companion.newInstance().showDialog(
                        ((BaseActivity)adapter.activity).getSupportFragmentManager(), coupon, "BEIBI");
            }else {
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("event_id", String.valueOf(coupon.mBrandId));
                // Unlike the listeners in onBindDataViewHolder, this one passes 999 as the
                // position instead of the row's position.
                adapter.analyseItem(999, "APP我的店_券区块", eventParams);
                if (adapter.tabType == 0) {
                    if (!TextUtils.isEmpty(coupon.mTarget)) {
                        Ads ads = new Ads();
                        ads.target = coupon.mTarget;
                        AdRouter.open(ads, MinebexApp.getCurrentActivity());
                    }
                }
            }
        }
    }

    /**
     * Looks up every row view once when the row is created, so binding only sets values.
     */
    static final class CouponNewListViewHolder extends RecyclerView.ViewHolder {
        private ImageView priceBgImage;
        private TextView pastDueText;
        private PriceTextView priceText;
        private RadioButton useCheckBox;
        private TextView titleText;
        private TextView useText;
        private TextView subTitleText;
        private TextView priceDescText;
        private ImageView stateIconImage;
        private ImageView tipTimeoutImage;
        private TextView shareText;
        private ImageView typeTagImage;
        private RoundedImageView avatarImage;
        private TextView nickText;

        private LinearLayout bottomBarLayout;
        private FrameLayout bottomLayout;
        private View dividerLine;
        private LinearLayout contentLayout;
        private TextView descText;
        private TextView switchDetailText;

        public CouponNewListViewHolder(View itemView) {
            super(itemView);
            bottomLayout = itemView.findViewById(R.id.fl_bottom);
            descText =itemView.findViewById(R.id.tv_desc);
            avatarImage = itemView.findViewById(R.id.iv_bei_bi_item_avatar);
            nickText = itemView.findViewById(R.id.tv_bei_bi_item_nick);
            contentLayout =itemView.findViewById(R.id.ll_contentt);
            priceBgImage = itemView.findViewById(R.id.iv_bei_bi_item_price_bg);
            priceText = (PriceTextView) itemView.findViewById(R.id.tv_price_num);
            priceDescText = itemView.findViewById(R.id.tv_price_desc);
            titleText = itemView.findViewById(R.id.tv_bei_bi_item_title);
            pastDueText = itemView.findViewById(R.id.tv_bei_bi_item_past_due);
            subTitleText = itemView.findViewById(R.id.tv_sub_title);
            useCheckBox = itemView.findViewById(R.id.cb_bei_bi_item_use_desc);
            // Made non-clickable so it does not consume taps, which then reach the row's click
            // listener.
            useCheckBox.setClickable(false);

            dividerLine =itemView.findViewById(R.id.divider_line);
            switchDetailText = itemView.findViewById(R.id.tv_switch_detail);
            bottomBarLayout = itemView.findViewById(R.id.ll_bottom_bar);
            shareText = itemView.findViewById(R.id.tv_bei_bi_item_share);
            useText = itemView.findViewById(R.id.tv_bei_bi_item_use);
            stateIconImage = itemView.findViewById(R.id.iv_state_icon);
            tipTimeoutImage = itemView.findViewById(R.id.img_tip_pending_timeout);
            typeTagImage = itemView.findViewById(R.id.iv_coupon_type_tag);
        }
    }


}
