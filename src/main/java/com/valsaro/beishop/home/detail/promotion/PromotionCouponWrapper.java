/*
 * Builds one promotion row of a product detail page from a PromotionsModel. It inflates a layout
 * and fills in a text or image icon, a title and title icon, a background color, a bottom margin,
 * an arrow and up to four discount lines. A click on the row opens a discount list dialog. Images
 * arrive later through load listeners that reveal their views only on success. buildView reads the
 * activity field set by the base class's inflateView, so it must be reached through that method,
 * and the open dialog is kept in the dialog field between clicks.
 */
package com.valsaro.beishop.home.detail.promotion;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionDiscountModel;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.promotion.model.PromotionDataWrapper;
import com.valsaro.beishop.home.detail.view.PdtDetailDiscountListDialog;

import java.util.List;

public final class PromotionCouponWrapper extends PromotionDataWrapper {
    /**
     * Holds the discount list dialog shown by the most recent click; the click handler dismisses
     * and drops it before showing a new one, so this wrapper tracks one dialog at a time.
     */
    PdtDetailDiscountListDialog dialog;

    /**
     * Tags the wrapper as PROMTION, whose order value is 2; activity stays unset until inflateView
     * assigns it.
     */
    public PromotionCouponWrapper(PromotionsModel promotionsModel) {
        this.dataType = Data_Type.PROMTION;
        this.promotionsModel = promotionsModel;
    }

    @Override
    public final View buildView(LinearLayout parent) {
        // Passing the parent with attachToRoot false gives the row layout params generated by the
        // LinearLayout without adding it, so the caller attaches the returned view and the margin
        // code below finds params to edit.
        final ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_coupon, parent, false);
        final ImageView iv = view.findViewById(R.id.iv_icon);
        final TextView tvIcon = view.findViewById(R.id.tv_txt_icon);
        final TextView tvTitle = view.findViewById(R.id.tv_content);
        final ImageView ivTitleIcon = view.findViewById(R.id.iv_title_icon);
        final LinearLayout llCouponContainer = view.findViewById(R.id.ll_coupon_container);
        llCouponContainer.setPadding(0, CommonUtil.dpToPxAppContext(10.0f), 0, CommonUtil.dpToPxAppContext(10.0f));

        //设置促销icon
        final PromotionIconsModel promotionIcon = promotionsModel.promotionIcon;
        // The icon is set only when both views and the icon model exist; a switch on a String
        // throws NullPointerException if type is null, and any type other than "text" or "image"
        // sets nothing.
        if (iv != null && promotionIcon != null && tvIcon != null) {
            switch (promotionIcon.type) {
                case "text":
                    //活动标签为文字
                    tvIcon.setVisibility(View.VISIBLE);
                    tvIcon.setText(promotionIcon.text);
                    if (!TextUtils.isEmpty(promotionIcon.color)) {
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse. Like the title and background colors, this call is wrapped in a
                        // try.
                        try {
                            // If the color string cannot be parsed, the exception is printed and
                            // the label keeps the text color from its layout.
                            tvIcon.setTextColor(Color.parseColor(promotionIcon.color));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "image":
                    //活动标签为图片
                    ImageRequest request = ImageLoader.with(activity).load(promotionIcon.url);
                    request.listener = new ImageLoadListener2() {
                        @Override
                        public void onLoadStarted(View v) {
                        }

                        @Override
                        public void onLoadSuccessed(View v, String resourceUri, Object result) {
                            if (result != null && result instanceof Bitmap) {
                                iv.setVisibility(View.VISIBLE);
                                iv.setImageBitmap((Bitmap) result);
                                // Size is half the model's value taken as dp, so a width of 60
                                // gives 30dp converted to pixels.
                                iv.getLayoutParams().width = CommonUtil.dpToPxAppContext(promotionIcon.width / 2.0f);
                                iv.getLayoutParams().height = CommonUtil.dpToPxAppContext(promotionIcon.height / 2.0f);
                            }
                        }

                        @Override
                        public void onLoadFailed(View v, String resourceUri, String reason) {
                        }
                    };
                    request.fetch();
                    break;
            }
        }

        // With an empty message the title view keeps whatever visibility the layout gives it, and
        // its color is only applied alongside a message.
        if (!TextUtils.isEmpty(promotionsModel.message)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(promotionsModel.message);
            final String promotionTitleColor = promotionsModel.promotionTitleColor;
            if (!TextUtils.isEmpty(promotionTitleColor)) {
                try {
                    // This catch takes any Exception, unlike the IllegalArgumentException caught
                    // for the icon color.
                    tvTitle.setTextColor(Color.parseColor(promotionTitleColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //标题Icon
        if (promotionsModel.promotionContentIcon != null) {
            // Loaded through the application context; the title icon becomes visible only from the
            // success callback, using the same halving of width and height as the promotion icon.
            ImageRequest request = ImageLoader.with(MinebexApp.getApplication()).load(promotionsModel.promotionContentIcon.url);
            request.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View v) {
                }

                @Override
                public void onLoadSuccessed(View v, String resourceUri, Object result) {
                    if (!(result instanceof Bitmap)) {
                        return;
                    }
                    ivTitleIcon.setVisibility(View.VISIBLE);
                    ivTitleIcon.setImageBitmap((Bitmap) result);
                    ivTitleIcon.getLayoutParams().width = CommonUtil.dpToPxAppContext(promotionsModel.promotionContentIcon.width / 2.0f);
                    ivTitleIcon.getLayoutParams().height = CommonUtil.dpToPxAppContext(promotionsModel.promotionContentIcon.height / 2.0f);
                }

                @Override
                public void onLoadFailed(View v, String resourceUri, String reason) {
                }
            };
            request.fetch();
        } else {
            // Hidden outright when the model has no content icon, since no load will reveal or
            // fill it.
            ivTitleIcon.setVisibility(View.GONE);
        }
        //设置背景颜色
        String promotionBgColor = promotionsModel.promotionBgColor;
        if (!TextUtils.isEmpty(promotionBgColor)) {
            try {
                // An unparseable background color is printed and the row keeps its layout
                // background.
                view.setBackgroundColor(Color.parseColor(promotionBgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //设置下边距
        if (promotionsModel.promotionMarginBottom > 0) {
            // The params exist here because inflate was given the parent; the margin is half the
            // model value in dp, so 20 becomes 10dp.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = CommonUtil.dpToPxAppContext(promotionsModel.promotionMarginBottom / 2.0f);
            }
        }

        //设置右侧箭头
        ImageView ivInstruction = view.findViewById(R.id.iv_back_instruction);
        // The arrow's visibility is set in both branches, so it follows the model's flag exactly.
        if (promotionsModel.showPromotionArrow) {
            ivInstruction.setVisibility(View.VISIBLE);
        } else {
            ivInstruction.setVisibility(View.GONE);
        }

        //设置优惠列表
        List<PromotionDiscountModel> discountModelList = promotionsModel.discountModelList;
        // Discount lines are added only for a non-empty list; a null or empty list leaves the
        // container without rows.
        if (llCouponContainer != null && discountModelList != null && !discountModelList.isEmpty()) {
            if (llCouponContainer instanceof LinearLayout) {
                llCouponContainer.setOrientation(LinearLayout.VERTICAL);
            }
            // With two or more discount lines the image and text icons are aligned to the top of
            // the container with a 15dp top margin, so they sit beside the first line; the casts
            // require both icons to have RelativeLayout params.
            if (discountModelList.size() > 1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_TOP, llCouponContainer.getId());
                params.setMargins(CommonUtil.dpToPxAppContext(12.0f), CommonUtil.dpToPxAppContext(15.0f), 0, 0);
                iv.setLayoutParams(params);

                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) tvIcon.getLayoutParams();
                iconParams.setMargins(CommonUtil.dpToPxAppContext(12.0f), CommonUtil.dpToPxAppContext(15.0f), CommonUtil.dpToPxAppContext(16.0f), 0);
                iconParams.addRule(RelativeLayout.ALIGN_TOP, llCouponContainer.getId());
                tvIcon.setLayoutParams(iconParams);
            }
            // At most four lines are shown in the row: six discounts give rows 0 to 3, while the
            // dialog later lists all six.
            final int size = discountModelList.size() > 4 ? 4 : discountModelList.size();
            for (int i = 0; i < size; i++) {
                PromotionDiscountModel discountModel = discountModelList.get(i);
                // Each line is inflated against the container for its params and then added,
                // keeping the list order.
                View discountView = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_discount_enter_item, llCouponContainer, false);
                llCouponContainer.addView(discountView);
                final TextView tvDesc = discountView.findViewById(R.id.tv_desc);
                if (!TextUtils.isEmpty(discountModel.titleColor)) {
                    try {
                        // A bad title color is dropped silently here, so that line keeps its
                        // layout color.
                        tvDesc.setTextColor(Color.parseColor(discountModel.titleColor));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                // The description is set whether or not the color was applied.
                tvDesc.setText(discountModel.promotionDesc);
            }
        }

        // The listener keeps this wrapper so each click can read and replace its dialog field.
        final PromotionCouponWrapper owner = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a session the click only opens the login route and returns, so no dialog
                // is built.
                if (!AccountManager.hasSession()) {
                    HBRouter.open(MinebexApp.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                    return;
                }
                // Any dialog left from an earlier click is dismissed and cleared before a new one
                // is made.
                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                    owner.dialog = null;
                }
                //构建优惠列表弹窗
                PdtDetailDiscountListDialog dialog = new PdtDetailDiscountListDialog(MinebexApp.getCurrentActivity());
                // The dialog's views are wired from here: the header layout is inflated with
                // match-parent width and wrap-content height, and the dialog itself handles clicks
                // on close and confirm.
                dialog.headerView = dialog.getLayoutInflater().inflate(R.layout.pdtdetail_discount_list_dialog, null);
                dialog.headerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                dialog.closeView = dialog.headerView.findViewById(R.id.iv_close);
                dialog.cancelView = dialog.headerView.findViewById(R.id.tv_confirm);
                dialog.closeView.setOnClickListener(dialog);
                dialog.cancelView.setOnClickListener(dialog);
                dialog.headerView.findViewById(R.id.tv_confirm).setOnClickListener(dialog);
                dialog.recyclerView = (RecyclerView) dialog.headerView.findViewById(R.id.rv_list);
                dialog.rootLayout = (RelativeLayout) dialog.headerView.findViewById(R.id.rl_top_container);
                dialog.setContentView(dialog.headerView);
                // The dialog top takes the atmosphere background configured for the item promotion
                // scene, if one is set.
                String backgroundUrl = BaseAtmosphereConfig.getBackgroundUrl("scene_item_promotion_top");
                if (!TextUtils.isEmpty(backgroundUrl)) {
                    BaseAtmosphereConfig.setBackground(dialog.rootLayout, backgroundUrl, MinebexApp.getApplication());
                }
                // The adapter starts with null items and is filled only after the dialog is shown.
                dialog.couponAdapter = dialog.new CouponListAdapter(dialog.context, null);
                dialog.recyclerView.setLayoutManager(new WrapLinearLayoutManager(dialog.context, 1, false));
                dialog.recyclerView.setAdapter(dialog.couponAdapter);
                // The new dialog is stored before show so the next click can dismiss it.
                owner.dialog = dialog;
                owner.dialog.show();
                PdtDetailDiscountListDialog current = owner.dialog;
                // Items come from the model's full discount list, not the four-row cap, and the
                // adapter receives that list itself.
                List<PromotionDiscountModel> discountModels = owner.promotionsModel.discountModelList;
                if (discountModels != null && !discountModels.isEmpty()) {
                    PdtDetailDiscountListDialog.CouponListAdapter adapter = current.couponAdapter;
                    if (discountModels != null && !discountModels.isEmpty()) {
                        adapter.items = discountModels;
                        adapter.notifyDataSetChanged();
                    }
                }
                // A page event is tracked for each click that reaches the dialog, after login has
                // been checked.
                PageTracker.getInstance().trackPageEvent(null, "促销模块点击",  null);
            }
        });

        final TextView tvCouponGet = view.findViewById(R.id.tv_coupon_get);
        // The right-side label is shown only when the right icon model has non-empty text;
        // otherwise it is hidden.
        if (promotionsModel.mRightPromotionIcon != null && !TextUtils.isEmpty(promotionsModel.mRightPromotionIcon.text)) {
            tvCouponGet.setText(promotionsModel.mRightPromotionIcon.text);
            tvCouponGet.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(promotionsModel.mRightPromotionIcon.color)) {
                // An unparseable color is caught here, and the label keeps its layout color.
                try {
                    tvCouponGet.setTextColor(Color.parseColor(promotionsModel.mRightPromotionIcon.color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            tvCouponGet.setVisibility(View.GONE);
        }
        // The row is returned unattached; the caller adds it to the parent.
        return view;
    }
}
