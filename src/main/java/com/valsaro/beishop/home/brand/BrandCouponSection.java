/*
 * Builds the brand page's coupon strip. createView inflates the section and keeps its inner
 * container. setData then fills that container with one card per coupon model, preferring the
 * store coupon over the platform one, and bindCouponState styles each card from its apply status.
 * Tapping a card starts a claim whose callback restyles that card through bindCouponState, and
 * tapping the section opens the full list. createView must run before setData, which uses
 * couponView and container.
 */
package com.valsaro.beishop.home.brand;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;

import java.util.ArrayList;
import java.util.List;

public final class BrandCouponSection extends BrandSection<List<CommonCouponListModel>> {

    Context context;
    ViewGroup container;
    View couponView;

    /**
     * This list object lives as long as the section and CouponListClickListener keeps a reference
     * to it, so the list dialog shows whatever the latest setData put here.
     */
    List<CommonCouponListModel> coupons = new ArrayList<>();

    public BrandCouponSection(Context context) {
        this.context = context;
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        couponView = inflater.inflate(R.layout.brand_layout_coupon, container, false);
        this.container = couponView.findViewById(R.id.brand_coupon_container);
        return couponView;
    }

    /**
     * One card per store or platform coupon; a card claims its coupon, the section opens the list.
     */
    public void setData(List<CommonCouponListModel> list) {
        // Clearing both first lets setData run again without stacking old cards.
        coupons.clear();
        container.removeAllViews();
        if (list != null) {
            coupons.addAll(list);
        }
        // A null or empty list hides the section. Models with neither coupon still count here, so
        // the section can stay visible with no cards.
        couponView.setVisibility(coupons.isEmpty() ? View.GONE : View.VISIBLE);
        for (CommonCouponListModel model : coupons) {
            BdCoupon coupon = model.mCouponStore != null ? model.mCouponStore : model.mCouponPlatform;
            if (coupon == null) {
                continue;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.brand_layout_coupon_item, container, false);
            TextView descView = view.findViewById(R.id.store_coupon_desc);
            descView.setText(TextUtils.isEmpty(coupon.couponTitle) ? coupon.title : coupon.couponTitle);
            // A fresh GradientDrawable per card lets bindCouponState cast this background and
            // color it for this card alone.
            descView.setBackground(new GradientDrawable());
            bindCouponState(coupon, view);
            view.setOnClickListener(new CouponApplyClickListener(this, coupon, model));
            container.addView(view);
        }
        couponView.setOnClickListener(new CouponListClickListener(this, coupons));
    }

    /**
     * Turns mApplyStatus into a state and restyles the card. "apply" gives the available
     * background, a white label and no tip. "applied" and "apply_continue" grey the label and show
     * the got tip. "applied_out" and unknown values also grey it, switch to the unavailable
     * background and show the finished tip.
     */
    void bindCouponState(BdCoupon coupon, View view) {
        ImageView tipView = view.findViewById(R.id.store_coupon_tip);
        TextView descView = view.findViewById(R.id.store_coupon_desc);

        // 0: can apply, 1/2: already applied, anything else: sold out
        int state;
        switch (coupon.mApplyStatus) {
            case "applied":
                state = 1;
                break;
            case "apply":
                state = 0;
                break;
            case "applied_out":
                state = 3;
                break;
            case "apply_continue":
                state = 2;
                break;
            default:
                state = -1;
                break;
        }

        if (state == 0) {
            tipView.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.brand_coupon_available);
            GradientDrawable background = (GradientDrawable)descView.getBackground();
            background.setColor(Color.WHITE);
        } else if (state == 1 || state == 2) {
            descView.setTextColor(0xffe0e0e0);
            GradientDrawable background = (GradientDrawable)descView.getBackground();
            background.setColor(0xffbebebe);
            view.setBackgroundResource(R.drawable.brand_coupon_available);
            tipView.setVisibility(View.VISIBLE);
            tipView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.brand_coupon_tip_got));
        } else {
            descView.setTextColor(0xffe0e0e0);
            GradientDrawable background = (GradientDrawable)descView.getBackground();
            background.setColor(0xffbebebe);
            view.setBackgroundResource(R.drawable.brand_coupon_unavailable);
            tipView.setVisibility(View.VISIBLE);
            tipView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.brand_coupon_tip_finished));
        }
    }
}
