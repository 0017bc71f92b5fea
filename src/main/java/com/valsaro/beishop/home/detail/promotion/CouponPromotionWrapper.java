/*
 * Builds the product-detail promotion row for coupon-style activities and decides what a tap on it
 * does. The constructor stores the model and item id and sends an exposure event at once.
 * buildView inflates the row and fills in the icons, title text, background, an optional bottom
 * spacer, up to three coupon chips and the time label. It then attaches a click handler that asks
 * for login first and otherwise acts according to promotionType. buildTime reads countdownView,
 * which buildView assigns just before calling it, and image fetches update their views later
 * through listeners.
 */
package com.valsaro.beishop.home.detail.promotion;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.App;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model2.PositionHolder;
import com.valsaro.beishop.home.detail.model2.SpacerMarker;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionWpCouponModel;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.promotion.model.PromotionDataWrapper;
import com.valsaro.beishop.home.detail.view.BeihuaInfoDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领券通用活动信息封装<br/>
 */
public final class CouponPromotionWrapper extends PromotionDataWrapper {

    /**
     * Looked up in buildView right before buildTime runs; stays null if the inflated layout has no
     * such id, and buildTime then does nothing.
     */
    private TextView countdownView;
    /**
     * Sent as a string f_item_id in the constructor's exposure event, and as a raw int item_id on
     * promotion_vip clicks.
     */
    int itemId;

    /**
     * 额外对应传递各个WrapperView活动的扩展信息
     *
     * @param data 此活动需要的公共数据
     */
    public CouponPromotionWrapper(PromotionsModel data, int itemId) {
        dataType = Data_Type.COUPON;
        promotionsModel = data;

        this.itemId = itemId;
        String name = "";
        // Only analyseType 1 or 2 sets a name; any other value still sends the exposure event, but
        // with an empty e_name.
        switch (data.analyseType) {
            case 1:
                name = "福利_贝币套餐";
                break;

            case 2:
                name = "福利_贝币套餐礼包";
                break;
        }

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", "obm/product/detail");
        eventMap.put("tab", "商品");
        eventMap.put("e_name", name);
        eventMap.put("f_item_id", String.valueOf(this.itemId));
        // Fires when the wrapper is constructed, whether or not buildView is ever called.
        PageTracker.getInstance().trackEvent("target_show", eventMap);
    }

    @Override
    public View buildView(LinearLayout parent) {
        // attachToRoot is false, so the caller adds the returned row; parent only supplies layout
        // params.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_coupon, parent, false);


        ImageView leftIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView tvIcon = (TextView) itemView.findViewById(R.id.tv_txt_icon);
        TextView contentText = (TextView) itemView.findViewById(R.id.tv_content);
        final ImageView titleContentIcon = (ImageView) itemView.findViewById(R.id.iv_title_icon);// 尝试接入图片
        LinearLayout couponContainer = (LinearLayout) itemView.findViewById(R.id.ll_coupon_container);

        // The title icon is chosen in this order: for beilei the title icon URL is loaded
        // directly, even if a content icon is also set. Otherwise a content icon is fetched and
        // sized on success, and with neither the icon is hidden.
        if ("beilei_act_activity".equals(promotionsModel.promotionType)) {
            // 贝蕾特殊处理
            titleContentIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(promotionsModel.promotionTitleIcon).into(titleContentIcon);
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("e_name", "商详_活动入口曝光");

            PageTracker.getInstance().trackEvent("list_show", eventMap);

        } else if (promotionsModel.promotionContentIcon != null) {

            ImageRequest contentIconRequest = ImageLoader.with(App.getAppContext()).load(promotionsModel.promotionContentIcon.url);
            contentIconRequest.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String imageUrl, String failReason) {
                }

                @Override
                public void onLoadSuccessed(View view, String imageUrl, Object object) {
                    // Any result other than a Bitmap is ignored, so the icon keeps the visibility
                    // the layout gave it.
                    if (!(object instanceof Bitmap)) {
                        return;
                    }
                    titleContentIcon.setVisibility(View.VISIBLE);
                    titleContentIcon.setImageBitmap((Bitmap) object);
                    // Model sizes are halved before the dp-to-pixel conversion, e.g. width 88 and
                    // height 32 become 44dp by 16dp.
                    titleContentIcon.getLayoutParams().width = CommonUtil.dpToPxAppContext(promotionsModel.promotionContentIcon.width / 2f);
                    titleContentIcon.getLayoutParams().height = CommonUtil.dpToPxAppContext(promotionsModel.promotionContentIcon.height / 2f);
                }
            };
            contentIconRequest.fetch();

        } else {
            titleContentIcon.setVisibility(View.GONE);
        }

        // 消费分期活动统计
        if ("beihua_promotion".equals(promotionsModel.promotionType)) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("e_name", "商详页_消费分期信息条曝光UV");
            // Fires on every buildView for a beihua row, through BeidianUtils rather than
            // PageTracker.
            BeidianUtils.trackEvent("target_show", eventMap);
        }

        // Set Icon
        PromotionIconsModel iconsModel = promotionsModel.promotionIcon;
        // All four checks must pass. A type other than image or text falls through the switch and
        // shows neither icon.
        if (leftIcon != null && tvIcon != null && iconsModel != null && !TextUtils.isEmpty(iconsModel.type)) {
            switch (iconsModel.type) {
                case "image":
                    ImageRequest iconRequest = ImageLoader.with(activity).load(iconsModel.url);
                    // Showing and sizing the image icon happen in the listener, only once the
                    // bitmap arrives.
                    iconRequest.listener = new PromotionIconLoadListener(this, leftIcon, iconsModel);
                    iconRequest.fetch();
                    break;
                case "text":
                    tvIcon.setVisibility(View.VISIBLE);
                    tvIcon.setText(iconsModel.text);
                    if (!TextUtils.isEmpty(iconsModel.color)) {
                        // Color.parseColor throws IllegalArgumentException on an unrecognised
                        // string; catching it keeps the layout's default text color.
                        try {
                            tvIcon.setTextColor(Color.parseColor(iconsModel.color));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        }

        // Set Content Title
        if (!TextUtils.isEmpty(promotionsModel.message)) {
            contentText.setVisibility(View.VISIBLE);

            String fontColor = promotionsModel.promotionTitleColor;
            if (!TextUtils.isEmpty(fontColor)) {
                try {
                    contentText.setTextColor(Color.parseColor(fontColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            contentText.setText(Html.fromHtml(promotionsModel.message));
        }

        // Item Bg, 背景色通用
        String colorBg = promotionsModel.promotionBgColor;
        if (!TextUtils.isEmpty(colorBg)) {
            try {
                itemView.setBackgroundColor(Color.parseColor(colorBg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The spacer height is half the model value in dp, e.g. 20 gives 10dp. It is appended as
        // the last child of itemView, so taps on it also reach the row's click listener.
        if (promotionsModel.promotionMarginBottom > 0) {
            View bottomView = new View(activity);
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    CommonUtil.dpToPxAppContext(promotionsModel.promotionMarginBottom / 2f)));
            bottomView.setBackgroundColor(activity.getResources().getColor(R.color.bg_base));
            itemView.addView(bottomView);
        }

        // Coupon
        countdownView = (TextView) itemView.findViewById(R.id.tv_promotion_time_down);
        ImageView backToInstruction = (ImageView) itemView.findViewById(R.id.iv_back_instruction);
        // The default arrow is set first; the beihua branch below may swap in the service icon and
        // show it even when showPromotionArrow is false.
        backToInstruction.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pdtdetail_arrow_right));
        addWpCoupons(couponContainer);
        buildTime();

        if (promotionsModel.showPromotionArrow) {
            backToInstruction.setVisibility(View.VISIBLE);
        } else {
            backToInstruction.setVisibility(View.GONE);
        }

        // 消费分期服务箭头
        if ("beihua_promotion".equals(promotionsModel.promotionType) && null != promotionsModel.beihuaDialogInfo) {
            backToInstruction.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pdtdetail_service));
            backToInstruction.setVisibility(View.VISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no session the login route opens and the tap is dropped, so the user must
                // tap again after logging in.
                if (!AccountManager.hasSession()) {
                    HBRouter.open(App.getCurrentContext(), "beibeiaction://beidian/ask_login");
                    return;
                }

                // The first four types act whether or not ruleUrl is set. Every other type does
                // something only when ruleUrl is non-empty.
                if ("promotion_item_coupon".equals(promotionsModel.promotionType)) {
                    EventBus.getDefault().post(new PositionHolder(1));
                    PageTracker.getInstance().trackPageEvent(null, "领券", null);

                } else if ("new_fans_activity".equals(promotionsModel.promotionType)) {
                    PageTracker.getInstance().trackPageEvent(null, "商详页-粉丝福利券入口-点击", null);
                    EventBus.getDefault().post(new SpacerMarker());
                } else if ("beilei_act_activity".equals(promotionsModel.promotionType)) {
                    PageTracker.getInstance().trackPageEvent(null, "商详_活动入口点击", null);
                    EventBus.getDefault().post(new SpacerMarker());
                } else if ("beihua_promotion".equals(promotionsModel.promotionType)) {
                    if (!TextUtils.isEmpty(promotionsModel.ruleUrl)) {
                        UrlRouter.openUrl(activity, promotionsModel.ruleUrl);
                    } else if (null != promotionsModel.beihuaDialogInfo) {
                        new BeihuaInfoDialog(activity, promotionsModel.beihuaDialogInfo).show();
                    }

                    // 消费分期信息条点击
                    if (!TextUtils.isEmpty(promotionsModel.beihuaType)) {
                        BeidianUtils.logEvent(promotionsModel.beihuaType, (Map) null);
                    }
                    return;
                } else if (!TextUtils.isEmpty(promotionsModel.ruleUrl)) {
                    // A null promotionType is mapped to "" because switching on a null String
                    // throws NullPointerException.
                    switch (promotionsModel.promotionType == null ? "" : promotionsModel.promotionType) {
                        case "fans_coupon_promotion": {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("type", promotionsModel.analyseType);
                            PageTracker.getInstance().trackPageEvent(activity, "商详页-粉丝福利券入口-点击", map);
                        }
                        break;

                        case "hot_activity_promotion": {
                            PageTracker.getInstance().trackPageEvent(activity, "APP商详页>奖励活动点击", null);
                        }
                        break;

                        case "promotion_vip": {
                            Map<String, Object> eventMap = new HashMap<>();
                            eventMap.put("item_id", itemId);
                            PageTracker.getInstance().trackPageEvent(activity, "商详页_VIP信息栏_点击", eventMap);
                        }
                        break;
                    }

                    // Every type that reaches this branch, listed in the switch or not, is routed
                    // to ruleUrl; the cases above only add tracking.
                    Ads ads = new Ads();
                    ads.target = promotionsModel.ruleUrl;
                    UrlRouter.openAd(activity, ads);
                }
            }
        });

        TextView getCouponTv = (TextView) itemView.findViewById(R.id.tv_coupon_get);
        // The right-hand label is hidden when the icon model or its text is missing.
        if (promotionsModel.mRightPromotionIcon == null || TextUtils.isEmpty(promotionsModel.mRightPromotionIcon.text)) {
            getCouponTv.setVisibility(View.GONE);
        } else {
            getCouponTv.setText(promotionsModel.mRightPromotionIcon.text);
            getCouponTv.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(promotionsModel.mRightPromotionIcon.color)){
                try {
                    getCouponTv.setTextColor(Color.parseColor(promotionsModel.mRightPromotionIcon.color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return itemView;
    }

    /**
     * Returns at once on a null or empty list. Only the first three coupons are used, e.g. five
     * coupons give indexes 0 to 2. subList is a view over the model's list, not a copy.
     */
    private void addWpCoupons(ViewGroup wpCouponParent) {
        // Wp Coupons
        if (promotionsModel.wpCouponModelList == null || promotionsModel.wpCouponModelList.size() <= 0) {
            return;
        }

        List<PromotionWpCouponModel> couponList = promotionsModel.wpCouponModelList;

        if (couponList.size() > 3) {
            couponList = couponList.subList(0, 3);
        }

        for (PromotionWpCouponModel coupon : couponList) {
            final TextView couponView = (TextView) LayoutInflater.from(activity).inflate(R.layout.pdt_coupon_item, wpCouponParent, false);
            // Each chip is added before its background loads, so its text shows at once and the
            // bitmap background replaces the layout's later.
            wpCouponParent.addView(couponView);
            if (!TextUtils.isEmpty(coupon.backgroundImg)) {
                ImageRequest backgroundRequest = ImageLoader.with(activity).load(coupon.backgroundImg);
                backgroundRequest.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String imageUrl, String failReason) {

                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onLoadSuccessed(View view, String imageUrl, Object object) {
                        if (object != null && object instanceof Bitmap) {
                            // The BitmapDrawable(Bitmap) constructor is deprecated, hence the
                            // suppression on this method.
                            couponView.setBackgroundDrawable(new BitmapDrawable((Bitmap) object));
                        }
                    }
                };
                backgroundRequest.fetch();
            }

            // A coupon with empty text still gets an added chip, just without text or color
            // changes.
            if (!TextUtils.isEmpty(coupon.couponTxt)) {
                if (!TextUtils.isEmpty(coupon.color)) {
                    try {
                        couponView.setTextColor(Color.parseColor(coupon.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                couponView.setText(coupon.couponTxt);
            }
        }

    }

    /**
     * 限时（已结束、距结束多少时分秒）
     */
    private void buildTime() {
        if (countdownView == null) { // 没有需要倒计时的View
            return;
        }

        // promotionTip is the default label and is replaced only when both begin and end are
        // positive.
        String time = promotionsModel.promotionTip;

        // 该活动有时间限制
        if (promotionsModel.promotionBegin > 0 && promotionsModel.promotionEnd > 0) {
            // Per the branch comments below, a positive value means the end has passed and a
            // negative one is the time still left; e.g. a value of -N is shown as
            // formatDuration(N).
            long left_time = TimeUtils.elapsedSince(promotionsModel.promotionEnd);

            // An ended promotion always shows grey and returns early, so promotionTipColor is
            // never applied to it. A value of exactly 0 falls through to the not-yet-started text.
            if (left_time > 0) { // 已结束
                countdownView.setTextColor(0xFF8f8f8f);
                time = "已结束";
                countdownView.setText(time);
                return;
            } else if (left_time < 0 && TimeUtils.elapsedSince(promotionsModel.promotionBegin) > 0) { // 进行中
                time = "剩余 " + TimeUtils.formatDuration(-left_time);
            } else { // 尚未开始
                time = "即将开抢";
            }
        }

        // With no time window and an empty promotionTip, the label keeps whatever text the layout
        // gave it.
        if (!TextUtils.isEmpty(time)) {
            if (!TextUtils.isEmpty(promotionsModel.promotionTipColor)) {
                countdownView.setTextColor(Color.parseColor(promotionsModel.promotionTipColor));
            }

            countdownView.setText(time);
        }
    }
}
