/*
 * Inflates one product cell for the super hot group and exposes its image, tag, sold-out marks and
 * price texts as public fields for a binder to fill. It also stores an item width set by callers.
 * setStartStatusColor colors whichever price suits the current login type.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;

public final class SuperHotProductView extends LinearLayout {

    public Context context;
    public SquareRoundedImageView productImage;
    public ImageView productTag;
    public ImageView soldOutIcon;
    public View soldOutBg;

    public TextView discountText;
    public VariableSizePriceTextView buyerPriceText;

    public LinearLayout sellerPriceContainer;
    public VariableSizePriceTextView vipPriceText;
    public TextView earnText;
    public TextView moneyEarnText;

    public int itemWidth;

    /**
     * Only this constructor is public; it chains through the private ones with null attributes and
     * a default style argument of -1.
     */
    public SuperHotProductView(Context context) {
        this(context, null);
    }

    private SuperHotProductView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private SuperHotProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as the root attaches the layout's views as children of this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.home_list_item_super_hot_product_item, this);

        productImage = view.findViewById(R.id.iv_product_img);
        productTag = view.findViewById(R.id.iv_product_tag);
        soldOutIcon = view.findViewById(R.id.iv_sold_out);
        soldOutBg = view.findViewById(R.id.view_sold_out_bg);

        discountText = view.findViewById(R.id.tv_discount_text);
        buyerPriceText = view.findViewById(R.id.vpt_price_buyer);

        sellerPriceContainer = view.findViewById(R.id.ll_seller_price_container);
        vipPriceText = view.findViewById(R.id.tv_vip_price);
        earnText = view.findViewById(R.id.tv_earn);
        moneyEarnText = view.findViewById(R.id.tv_money_earn);
    }

    public final int getItemWidth() {
        return itemWidth;
    }

    public final void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * onStart picks color_e31436 and otherwise color_1EAE44. A bd user gets the color on the VIP
     * price and every other user on the buyer price, while the other price text keeps its current
     * color.
     */
    public final void setStartStatusColor(boolean onStart) {
        int onStartColor = context.getResources().getColor(R.color.color_e31436);
        int notOnStartColor = context.getResources().getColor(R.color.color_1EAE44);

        int color = onStart ? onStartColor : notOnStartColor;

        if (LoginTypeManager.isBdUser()) {
            vipPriceText.setTextColor(color);
        }else {
            buyerPriceText.setTextColor(color);
        }
    }
}
