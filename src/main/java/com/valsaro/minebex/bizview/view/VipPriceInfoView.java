/*
 * Horizontal, vertically centred row inflated from a layout, exposing its icon, price, divider and
 * cost-down child views as public fields for callers to fill. The constructor also reads a
 * showCostDown flag from XML, defaulting to true, and stores it in a public field. The constructor
 * itself does not change any child view based on that flag.
 */
package com.valsaro.minebex.bizview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.views.PriceTextView;

public class VipPriceInfoView extends LinearLayout {
    public ImageView iconView;
    public PriceTextView priceView;
    public View dividerView;
    public TextView costDownView;
    public Context context;

    public boolean showCostDown;

    public VipPriceInfoView(Context context) {
        this(context, null);
    }

    public VipPriceInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipPriceInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When attrs is null, as from the one-argument constructor, getBoolean falls back to its
        // default of true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.biz_vip_price_info_view);
        showCostDown = typedArray.getBoolean(R.styleable.biz_vip_price_info_view_vipPriceInfoShowCostDown, true);
        typedArray.recycle();

        this.context = context;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Attaches the inflated children to this view, so the findViewById lookups below must come
        // after it.
        inflate(context, R.layout.biz_vip_price_info_view, this);
        iconView = findViewById(R.id.vip_price_info_icon);
        priceView = findViewById(R.id.vip_price_info_price);
        dividerView = findViewById(R.id.vip_price_info_divider);
        costDownView = findViewById(R.id.vip_price_info_cost_down);
    }
}
