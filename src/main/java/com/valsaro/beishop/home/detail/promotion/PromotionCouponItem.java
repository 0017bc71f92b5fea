/*
 * Builds the detail-page row that sums up a product's promotions: an image or text icon, a
 * message, an optional title icon, a right-side label and arrow, and a vertical stack. The stack
 * holds a helper line, up to three coupon chips and up to four discount lines. buildView reads
 * everything from the inherited promotionsModel and sets the three has* flags. Only after that
 * does it call addHelperItem, addWpCoupons and addDiscounts, which use those flags both to decide
 * whether to add anything and to choose top margins. Images load asynchronously, and their
 * listeners update views after buildView has returned. Tapping the row asks for login when there
 * is no session; otherwise it tracks the click and posts an event.
 */
package com.valsaro.beishop.home.detail.promotion;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.HomeConfig;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionDiscountModel;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionWpCouponModel;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.model2.PositionHolder;
import com.valsaro.beishop.home.detail.promotion.model.PromotionDataWrapper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动中的优惠券item
 */
public final class PromotionCouponItem extends PromotionDataWrapper {
    /**
     * Set in buildView step 8 and read by the add* methods, which are called only after that
     * point; each buildView call recomputes them.
     */
    private boolean hasHelperInfo;
    private boolean hasWpCoupons;
    private boolean hasDiscounts;

    /**
     * Sent as item_id with both the click event and the helper exposure event.
     */
    int itemId;//商品iid，用于打点

    /**
     * dataType and promotionsModel are inherited fields. activity, also inherited and used for
     * every inflation and most image loads, is not set here.
     */
    public PromotionCouponItem(PromotionsModel promotionsModel, int itemId) {
        dataType = Data_Type.PROMTION;
        this.promotionsModel = promotionsModel;
        this.itemId = itemId;
    }

    /**
     * Inflates a fresh layout on every call and fills it from promotionsModel, returning the root
     * for the caller to add to parent.
     */
    @Override
    public final View buildView(LinearLayout parent) {

        ViewGroup couponLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_coupon, parent, false);
        final ImageView promtionIcon = (ImageView) couponLayout.findViewById(R.id.iv_icon);
        TextView iconTxt = (TextView) couponLayout.findViewById(R.id.tv_txt_icon);
        TextView promotionContent = (TextView) couponLayout.findViewById(R.id.tv_content);
        final ImageView coupontTitleIcon = (ImageView) couponLayout.findViewById(R.id.iv_title_icon);

        // This early exit returns the bare layout, with no padding, content or click listener.
        if (promotionsModel == null) {
            return couponLayout;
        }

        LinearLayout couponContainer = (LinearLayout) couponLayout.findViewById(R.id.ll_coupon_container);
        couponContainer.setPadding(0, CommonUtil.dpToPxAppContext(15f), 0, CommonUtil.dpToPxAppContext(15f));

        //1、设置icon
        final PromotionIconsModel icon = promotionsModel.promotionIcon;
        // Only the types "image" and "text" are handled, and any other type leaves both icon views
        // as inflated. In the image case, PromotionIconCallback shows and sizes the view once the
        // bitmap arrives.
        if (promtionIcon != null && icon != null && iconTxt != null) {
            switch (icon.type) {
                case "image":
                    ImageRequest imgReq = ImageLoader.with(activity).load(icon.url);
                    imgReq.listener = new PromotionIconCallback(this,promtionIcon,icon);
                    imgReq.fetch();
                    break;
                case "text":
                    iconTxt.setVisibility(View.VISIBLE);
                    iconTxt.setText(icon.text);
                    if (!TextUtils.isEmpty(icon.color)) {
                        // Like the title and background colours, this parse is guarded, so a
                        // malformed colour string leaves the layout colour.
                        try {
                            iconTxt.setTextColor(Color.parseColor(icon.color));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        // 2、设置文本内容
        if (!TextUtils.isEmpty(promotionsModel.message)) {
            promotionContent.setVisibility(View.VISIBLE);
            promotionContent.setText(promotionsModel.message);

            String titleColor = promotionsModel.promotionTitleColor;
            if (!TextUtils.isEmpty(titleColor)) {
                try {
                    promotionContent.setTextColor(Color.parseColor(titleColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 3、设置icon
        if (promotionsModel.promotionContentIcon != null) {
            // Loaded with the application context. The anonymous listener shows the title icon
            // only when a Bitmap arrives, so a failed load leaves it as the layout set it.
            ImageRequest imgReq = ImageLoader.with(MinebexApp.getApplication()).load(promotionsModel.promotionContentIcon.url);
            final PromotionCouponItem promotionItem = PromotionCouponItem.this;
            imgReq.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View iv) {
                }

                @Override
                public void onLoadSuccessed(View iv, String url, Object result) {
                    if (!(result instanceof Bitmap)) {
                        return;
                    }
                    coupontTitleIcon.setVisibility(View.VISIBLE);
                    coupontTitleIcon.setImageBitmap((Bitmap) result);
                    // The size is read from the model when the image arrives, then halved and
                    // converted from dp: a width of 48 gives 24 dp.
                    coupontTitleIcon.getLayoutParams().width = CommonUtil.dpToPxAppContext(promotionItem.promotionsModel.promotionContentIcon.width / 2f);
                    coupontTitleIcon.getLayoutParams().height = CommonUtil.dpToPxAppContext(promotionItem.promotionsModel.promotionContentIcon.height / 2f);
                }

                @Override
                public void onLoadFailed(View iv, String url, String failInfo) {
                }
            };
            imgReq.fetch();
        } else {
            coupontTitleIcon.setVisibility(View.GONE);
        }

        // 4、添加背景色
        String promotionBgColor = promotionsModel.promotionBgColor;
        if (!TextUtils.isEmpty(promotionBgColor)) {
            try {
                couponLayout.setBackgroundColor(Color.parseColor(promotionBgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 5、添加活动与商品描述的距离
        if (promotionsModel.promotionMarginBottom > 0) {
            // The layout was inflated against parent with attachToRoot false, so it carries the
            // parent's LinearLayout params, which are margin params. A value of 40 gives a 20 dp
            // bottom margin, and zero or below leaves the layout margin.
            ViewGroup.LayoutParams params = couponLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = CommonUtil.dpToPxAppContext(promotionsModel.promotionMarginBottom / 2f);
            }
        }

        // 6、设置Arrow
        ImageView backInstuction = (ImageView) couponLayout.findViewById(R.id.iv_back_instruction);
        if (promotionsModel.showPromotionArrow) {
            backInstuction.setVisibility(View.VISIBLE);
        } else {
            backInstuction.setVisibility(View.GONE);
        }

        // 7、设置coupon文案
        TextView couponGetView = (TextView) couponLayout.findViewById(R.id.tv_coupon_get);
        // The label shows only when it has non-empty text; otherwise it is gone, whatever colour
        // is set.
        if (promotionsModel.mRightPromotionIcon != null && !TextUtils.isEmpty(promotionsModel.mRightPromotionIcon.text)) {
            couponGetView.setText(promotionsModel.mRightPromotionIcon.text);
            couponGetView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(promotionsModel.mRightPromotionIcon.color)) {
                // An unparsable colour is caught, and the label keeps its layout colour.
                try {
                    couponGetView.setTextColor(Color.parseColor(promotionsModel.mRightPromotionIcon.color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            couponGetView.setVisibility(View.GONE);
        }

        //8、设置couponGet位置
        final LinearLayout couponArrowLayout = (LinearLayout) couponLayout.findViewById(R.id.ll_arrow_right);
        if (couponContainer != null) {
            if (couponContainer instanceof LinearLayout) {
                // Vertical so that the helper line, the coupon row and the discount lines stack in
                // that order.
                couponContainer.setOrientation(LinearLayout.VERTICAL);
            }

            // Counts the helper line and the coupon row once each, but every discount in the full
            // list even though at most four are shown. For example, a helper line plus six
            // discounts gives 1 + 6 = 7.
            int itemCount = 0;
            // Also depends on the HomeConfig switch, so this stays false while the switch is off,
            // even when helper text is present.
            hasHelperInfo = HomeConfig.isPromotionHelperEnabled() && !TextUtils.isEmpty(promotionsModel.mPromotionHelperInfo);
            hasWpCoupons = promotionsModel.wpCouponModelList != null && promotionsModel.wpCouponModelList.size() > 0;
            hasDiscounts = promotionsModel.discountModelList != null && promotionsModel.discountModelList.size() > 0;

            if (hasHelperInfo) itemCount ++;
            if (hasWpCoupons) itemCount ++;
            if (hasDiscounts) itemCount += promotionsModel.discountModelList.size();

            // With more than one line in the stack, the icon, the text icon, the right label and
            // the arrow are aligned to the container's top with fixed top margins. With one line
            // or none, the layout's own rules stay.
            if (itemCount > 1) {
                RelativeLayout.LayoutParams lpPromotionIcon = (RelativeLayout.LayoutParams) promtionIcon.getLayoutParams();
                lpPromotionIcon.addRule(RelativeLayout.ALIGN_TOP, couponContainer.getId());
                lpPromotionIcon.setMargins(CommonUtil.dpToPxAppContext(12f), CommonUtil.dpToPxAppContext(15f), 0, 0);
                promtionIcon.setLayoutParams(lpPromotionIcon);

                RelativeLayout.LayoutParams lpIconTitle = (RelativeLayout.LayoutParams) iconTxt.getLayoutParams();
                lpIconTitle.setMargins(CommonUtil.dpToPxAppContext(12f), CommonUtil.dpToPxAppContext(15f), CommonUtil.dpToPxAppContext(16f), 0);
                lpIconTitle.addRule(RelativeLayout.ALIGN_TOP, couponContainer.getId());
                iconTxt.setLayoutParams(lpIconTitle);

                RelativeLayout.LayoutParams lpCouponGet = (RelativeLayout.LayoutParams) couponGetView.getLayoutParams();
                lpCouponGet.setMargins(0, CommonUtil.dpToPxAppContext(16f), 0, 0);
                lpCouponGet.addRule(RelativeLayout.ALIGN_TOP, couponContainer.getId());
                couponGetView.setLayoutParams(lpCouponGet);

                RelativeLayout.LayoutParams lpArrowRight = (RelativeLayout.LayoutParams) couponArrowLayout.getLayoutParams();
                lpArrowRight.setMargins(0, CommonUtil.dpToPxAppContext(15f), 0, 0);
                lpArrowRight.addRule(RelativeLayout.ALIGN_TOP, couponContainer.getId());
                couponArrowLayout.setLayoutParams(lpArrowRight);
            }


            // Order matters here. Each method picks its top margin from the flags of the methods
            // before it, so the coupon row gets 10 dp only below a helper line, and the first
            // discount gets 0 only when nothing precedes it.
            addHelperItem(couponContainer);
            addWpCoupons(couponContainer);
            addDiscounts(couponContainer);
        }

        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a session the tap only opens the login route, and nothing is tracked.
                if (!AccountManager.hasSession()) {
                    HBRouter.open(MinebexApp.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("router", "obm/product/detail");
                params.put("e_name", "商详_优惠入口点击");
                params.put("item_id", itemId);
                PageTracker.getInstance().trackGlobalEvent("event_click", params);

                // Posts PositionHolder(1) on the default EventBus after the global click event,
                // then records a page event.
                EventBus.getDefault().post(new PositionHolder(1));
                PageTracker.getInstance().trackPageEvent(null, "领券", null);
            }
        });

        return couponLayout;
    }

    /**
     * Adds one horizontal row of up to three coupon chips. Entries with couponTxt become inflated
     * text labels, and entries without it become images sized from imgWidth and imgHeight.
     */
    private void addWpCoupons(ViewGroup couponContainer) {
        if (hasWpCoupons == false) return;

        LinearLayout scrollWp = new LinearLayout(activity);
        scrollWp.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives a 10 dp gap only when the helper line sits above this row.
        int topMargin = hasHelperInfo ? CommonUtil.dpToPxAppContext(10f) : 0;
        scrollLayoutParams.setMargins(0, topMargin, 0, 0);
        scrollWp.setLayoutParams(scrollLayoutParams);


        if (promotionsModel.wpCouponModelList != null && promotionsModel.wpCouponModelList.size() > 0) {
            // subList is a view of the model's list, not a copy; five coupons give the first
            // three.
            List<PromotionWpCouponModel> couponModels = promotionsModel.wpCouponModelList.size() > 3 ? promotionsModel.wpCouponModelList.subList(0, 3) : promotionsModel.wpCouponModelList;
            for (PromotionWpCouponModel wpCouponModel : couponModels) {
                if (!TextUtils.isEmpty(wpCouponModel.couponTxt)) {
                    // Inflated against scrollWp without attaching, so the chip gets LinearLayout
                    // params from the row. The cast needs the layout's root to be a TextView.
                    TextView couponLayout = (TextView) LayoutInflater.from(activity).inflate(R.layout.pdt_coupon_item, scrollWp, false);
                    if (!TextUtils.isEmpty(wpCouponModel.backgroundImg)) {
                        ImageRequest imgReq = ImageLoader.with(activity).load(wpCouponModel.backgroundImg);
                        // The background arrives later through CouponBackgroundCallback, after the
                        // chip is already in the row.
                        imgReq.listener = new CouponBackgroundCallback(this,couponLayout);
                        imgReq.fetch();
                    }

                    // Always true here, because the outer check already required couponTxt. A
                    // missing or bad color leaves the layout-default text colour.
                    if (!TextUtils.isEmpty(wpCouponModel.couponTxt)) {
                        try {
                            couponLayout.setTextColor(Color.parseColor(wpCouponModel.color));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        couponLayout.setText(wpCouponModel.couponTxt);
                    }
                    scrollWp.addView(couponLayout);
                } else {
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Image chips use half the model size: 120 by 40 becomes 60 by 20 dp, with a 6
                    // dp gap on the right.
                    int w = CommonUtil.dpToPxAppContext(wpCouponModel.imgWidth / 2f);
                    int h = CommonUtil.dpToPxAppContext(wpCouponModel.imgHeight / 2f);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
                    lp.rightMargin = BeidianUtils.dpToPx(6f);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setLayoutParams(lp);
                    if (!TextUtils.isEmpty(wpCouponModel.backgroundImg)) {
                        ImageLoader.with(activity).load(wpCouponModel.backgroundImg).into(imageView);
                    }
                    scrollWp.addView(imageView);
                }
            }
            // Added whenever the list is non-empty, so a list made only of images still yields a
            // row.
            couponContainer.addView(scrollWp);
        }
    }

    /**
     * Adds one line per discount, at most four, using the same layout as the helper line.
     */
    private void addDiscounts(ViewGroup couponContainer) {
        if (hasDiscounts == false) return;

        if (promotionsModel.discountModelList == null) return;

        int cnt = promotionsModel.discountModelList.size();
        // Six discounts give four lines, and the rest are not shown.
        cnt = cnt > 4 ? 4 : cnt;
        for (int i = 0; i < cnt; i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_discount_enter_item_black, couponContainer, false);
            // This cast relies on couponContainer being a LinearLayout, which gives children
            // inflated against it LinearLayout params.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            int topMargin = CommonUtil.dpToPxAppContext(10f);
            // Every line gets a 10 dp top gap, except the first when neither a helper line nor a
            // coupon row comes before it.
            if (i == 0 && !hasHelperInfo && !hasWpCoupons) topMargin = 0;
            lp.setMargins(0, topMargin, 0, 0);
            // The params object was edited in place before adding, so the margin applies without a
            // setLayoutParams call.
            couponContainer.addView(view);

            TextView textView = (TextView) view.findViewById(R.id.tv_desc);

            // A null entry still leaves an empty line in the stack.
            if (promotionsModel.discountModelList.get(i) != null) {
                PromotionDiscountModel discountModel = promotionsModel.discountModelList.get(i);
                if (!TextUtils.isEmpty(discountModel.titleColor)) {
                    try {
                        textView.setTextColor(Color.parseColor(discountModel.titleColor));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                textView.setText(discountModel.promotionDesc);
            }
        }
    }

    /**
     * Adds the helper line first in the stack with the layout's own margins, and records an
     * exposure event each time it is built.
     */
    private void addHelperItem(ViewGroup couponContainer) {
        if (hasHelperInfo == false) return;

        View view = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_discount_enter_item_black, couponContainer, false);
        couponContainer.addView(view);

        TextView textView = (TextView) view.findViewById(R.id.tv_desc);

        // The helper text is parsed as HTML, so any markup in it renders as styled text.
        textView.setText(Html.fromHtml(promotionsModel.mPromotionHelperInfo));

        Map<String, Object> params = new HashMap<>();
        params.put("router", "obm/product/detail");
        params.put("e_name", "商详_优惠助手曝光");
        params.put("item_id", itemId);
        // number is sent only when the detail text is non-empty.
        if (!TextUtils.isEmpty(promotionsModel.mPromotionHelperInfoDetail)) {
            params.put("number", promotionsModel.mPromotionHelperInfoDetail);
        }

        // Fires each time buildView adds the helper line.
        PageTracker.getInstance().trackGlobalEvent("float_start", params);
    }

}
