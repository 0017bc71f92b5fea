/*
 * Shows the cart summary row with tax, discount and subtotal lines. The factory creates the
 * holder, inflates cart_ui_summary through createView and tags the view. onBindCell fills the
 * three views from a CartSummaryCell.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartSummaryCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.PercentTextFormatter;
import com.valsaro.minebex.utils.ViewBindings;

public final class CartSummaryHolder extends CellViewHolder {

    private TextView taxView;
    private TextView discountView;
    private TextView subtotalView;
    private CartSummaryCell summaryCell;

    @Override
    public boolean onBindCell(Object o) {
        // The cast to ItemCell throws ClassCastException for any other object. An ItemCell of
        // another type leaves the views as they were.
        ItemCell itemCell = (ItemCell) o;
        if (itemCell instanceof CartSummaryCell) {
            // Tax and discount go through setTextOrGone, while the subtotal is always written.
            // PercentTextFormatter builds it from the ￥ prefix, the cell's subtotal and a 14.0f
            // size argument.
            summaryCell = (CartSummaryCell) itemCell;
            /* Taxes */
            ViewBindings.setTextOrGone(taxView, summaryCell.mOverseaTaxInfo);
            /* Discount */
            ViewBindings.setTextOrGone(discountView, summaryCell.mDiscountInfo);
            /* Subtotal */
            subtotalView.setText(PercentTextFormatter.buildPercentText("￥", summaryCell.mSubTotal, 14.0f));
        }
        // Returns false even after a successful bind, unlike the shop and tip holders, which
        // return true.
        return false;
    }

    public static final class CartSummaryHolderFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CartSummaryHolder cartItemHolder = new CartSummaryHolder(context);
            View v = cartItemHolder.createView(parent);
            // The holder is kept as the view's tag so it can be fetched again from the recycled
            // view.
            v.setTag(cartItemHolder);
            return v;
        }
    }

    public CartSummaryHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.cart_ui_summary, parent, false);
        // The three views are looked up once here and reused on every bind.
        taxView = v.findViewById(R.id.cart_summary_tv_oversea_taxes);
        discountView = v.findViewById(R.id.cart_summary_tv_discount);
        subtotalView = v.findViewById(R.id.cart_summary_tv_subtotal);
        return v;
    }
}
