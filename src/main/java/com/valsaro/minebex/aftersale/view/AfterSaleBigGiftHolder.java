/*
 * Binds one gift row of a recycler list. The constructor looks up the product image, title and
 * check icon from the item view. setChecked swaps the check icon's background between a selected
 * and an unselected drawable, reading them through the stored context. The listener is only kept
 * for callers to reach.
 */
package com.valsaro.minebex.aftersale.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.aftersale.callback.OnResultListener;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.SquareImageView;

public class AfterSaleBigGiftHolder extends RecyclerView.ViewHolder {

    public SquareImageView productImage;
    public TextView titleText;
    private ImageView checkedIcon;
    public Context context;
    public OnResultListener listener;

    public AfterSaleBigGiftHolder(Context context, View itemView, OnResultListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        productImage = (SquareImageView) itemView.findViewById(R.id.sv_item_img);
        checkedIcon = itemView.findViewById(R.id.iv_checked);
        titleText = itemView.findViewById(R.id.tv_product_title);
    }

    /**
     * Each call reads the drawable from the context's resources again and replaces the previous
     * background, so repeated calls with the same flag just set it again.
     */
    public final void setChecked(boolean checked) {
        if (checked) {
            checkedIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_after_sales_big_gift_selected));
        } else {
            checkedIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_aftersales_big_gift_unselect));
        }
    }
}
