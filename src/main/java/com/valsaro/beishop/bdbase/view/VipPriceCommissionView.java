/*
 * Shows a price, an original price and a commission amount inside a LinearLayout; its
 * android:orientation picks a horizontal or a vertical inflated layout. The constructor reads
 * colors, pixel sizes and bold flags from styled attributes and applies them once to the inflated
 * children. setPrice, setPriceText and bindCommission then change only text and visibility. The
 * horizontal layout also has a splashView text view, styled like the commission description.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.model.CommissionModel;

/**
 * 价格组件，展示价格、原价与佣金
 */
public class VipPriceCommissionView extends LinearLayout {
    private Context context;
    /**
     * 方向：0 水平，1 垂直
     */
    private int orientation;
    private int priceColor;
    private int tagSize;
    private int decimalSize;
    private int priceSize;
    private boolean decimalBold;
    private boolean tagBold;
    private boolean priceBold;
    private int originPriceColor;
    private int originPriceSize;
    private int commissionColor;
    private int commissionDescSize;
    private int commissionValueSize;
    private TextView splashView;

    //由xml加载的控件视图
    private TextView originPriceView;
    private VariableSizePriceTextView priceTextView;
    private LinearLayout commissionContainer;
    private TextView commissionDescView;
    private TextView commissionValueView;


    public VipPriceCommissionView(Context context) {
        this(context, null);
    }

    public VipPriceCommissionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VipPriceCommissionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.VipPriceCommissionView);

        // Read after the LinearLayout constructor has applied android:orientation, so that
        // attribute decides the layout (horizontal if absent). Calling setOrientation later does
        // not re-inflate.
        orientation = this.getOrientation();
        priceColor = typedArray.getColor(R.styleable.VipPriceCommissionView_price_color, 0xffe31436);
        // -1 marks a missing size. The commission and original-price sizes get dp fallbacks below,
        // while these three price sizes go to priceTextView as read.
        tagSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_tag_size, -1);
        decimalSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_decimal_size, -1);
        priceSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_price_size, -1);

        decimalBold = typedArray.getBoolean(R.styleable.VipPriceCommissionView_decimal_bold, false);
        tagBold = typedArray.getBoolean(R.styleable.VipPriceCommissionView_tag_bold, false);
        priceBold = typedArray.getBoolean(R.styleable.VipPriceCommissionView_price_bold, false);

        originPriceColor = typedArray.getColor(R.styleable.VipPriceCommissionView_origin_price_color, Color.GRAY);
        originPriceSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_origin_price_size, -1);

        commissionColor = typedArray.getColor(R.styleable.VipPriceCommissionView_commission_color, 0xff222222);
        commissionDescSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_commission_desc_size, -1);
        commissionValueSize = typedArray.getDimensionPixelSize(R.styleable.VipPriceCommissionView_commission_value_size, -1);

        typedArray.recycle();

        /**
         * 根据orientation 设置横纵向视图
         */
        View view;
        if (orientation == HORIZONTAL) {
            // Inflated with this view as root and attached to it, so the layout's views become
            // this view's children and the returned view is this view itself.
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_vip_price_commission_view_horizontal, this);
            // Only the horizontal layout is searched for splashView. In vertical mode it stays
            // null, and getSplash returns a spare view instead.
            splashView = view.findViewById(R.id.tv_earn_splash);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_vip_price_commission_view_vertical, this);
        }
        originPriceView = view.findViewById(R.id.tv_origin_price);
        priceTextView = view.findViewById(R.id.tv_vip_price);
        commissionContainer = view.findViewById(R.id.ll_commission_container);
        commissionDescView = view.findViewById(R.id.tv_earn);
        commissionValueView = view.findViewById(R.id.tv_money_earn);

        priceTextView.setTagSize(tagSize);
        priceTextView.setPriceSize(priceSize);
        priceTextView.setDecimalSize(decimalSize);

        if (commissionDescSize == -1) {
            commissionDescSize = BeidianUtils.dpToPx(12.0F);
        }
        if (commissionValueSize == -1) {
            commissionValueSize = BeidianUtils.dpToPx(14.0F);
        }
        if (originPriceSize == -1) {
            originPriceSize = BeidianUtils.dpToPx(14.0F);
        }

        // Paint.setTextSize takes pixels, so the dimension values are used as read, without the sp
        // scaling that TextView.setTextSize(float) applies.
        commissionDescView.getPaint().setTextSize(commissionDescSize);
        commissionValueView.getPaint().setTextSize(commissionValueSize);
        originPriceView.getPaint().setTextSize(originPriceSize);

        priceTextView.setPriceIsBold(priceBold);
        priceTextView.setPriceDecimalIsBold(decimalBold);
        priceTextView.setPriceTagIsBold(tagBold);

        priceTextView.setTextColor(priceColor);
        commissionDescView.setTextColor(commissionColor);
        commissionValueView.setTextColor(commissionColor);
        originPriceView.setTextColor(originPriceColor);

        if (orientation == HORIZONTAL) {
            splashView.getPaint().setTextSize(commissionDescSize);
            splashView.setTextColor(commissionColor);
        }
    }

    /**
     * @param commission 绑定返利
     */
    public final void bindCommission(CommissionModel commission) {
        // Null clears both texts and hides the commission row.
        if (commission == null) {
            commissionDescView.setText("");
            commissionValueView.setText("");
            commissionContainer.setVisibility(GONE);
            return;
        }
        commissionDescView.setText(commission.mDesc);
        commissionValueView.setText(BeidianUtils.concatPrice("", commission.mValue));
        // A zero value hides the row, even though the description and value texts have already
        // been set.
        if (commission.mValue == 0) {
            commissionContainer.setVisibility(GONE);
        } else {
            commissionContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置价格
     *
     * @param vipPrice  铂金价
     * @param basePrice 原价
     */
    public final void setPrice(int vipPrice, int basePrice) {
        setPriceText(vipPrice, basePrice, "");
    }

    /**
     * 设置价格
     *
     * @param vipPrice  铂金价
     * @param basePrice 原价
     * @param priceTag  前缀
     */
    public final void setPriceText(int vipPrice, int basePrice, String priceTag) {
        // Only the vertical layout writes the original price, with a ¥ prefix. The main price
        // falls back to basePrice when vipPrice is 0 or negative, so setPriceText(0, 1990, "")
        // shows 1990 as the main price.
        if (orientation == VERTICAL) {
            originPriceView.setText(BeidianUtils.concatPrice("¥", basePrice));
        }
        if (vipPrice <= 0) {
            priceTextView.setPriceWithTag(basePrice, priceTag);
        } else {
            priceTextView.setPriceWithTag(vipPrice, priceTag);
        }
    }

    /**
     * Ignored in horizontal mode. In vertical mode the margin is written into originPriceView's
     * existing layout params without requestLayout, so it appears on the next layout pass.
     */
    public void setCommissionTopMargin(int margin) {
        if (orientation == HORIZONTAL) {
            return;
        }
        ((LinearLayout.LayoutParams) originPriceView.getLayoutParams()).topMargin = margin;
    }

    public VariableSizePriceTextView getPriceTextView() {
        return priceTextView;
    }

    public TextView getOriginPriceTextView() {
        return originPriceView;
    }

    public TextView getSplash() {
        // Vertical mode has no splash view, so a new, unattached TextView is returned, and changes
        // to it show nowhere.
        if (orientation == VERTICAL) {
            return new TextView(context);
        } else {
            return splashView;
        }
    }

    public LinearLayout getCommissionContainer() {
        return commissionContainer;
    }

    public TextView getCommissionDescView() {
        return commissionDescView;
    }

    public TextView getCommissionValueView() {
        return commissionValueView;
    }
}
