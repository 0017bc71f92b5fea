/*
 * Binds a PayProductExpenseHighlightCell into a label and price row from pay_ui_sub_expense,
 * drawing the price in the bg_red_ff4965 color. It extends CellViewHolder directly and binds
 * through onBindCell. The Factory creates the holder, lets the base class build its view and tags
 * that view with the holder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseHighlightCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class PayProductExpenseHighlightHolder extends CellViewHolder {

    private TextView labelView;
    private TextView priceView;
    private PayProductExpenseHighlightCell cell;

    @Override
    public View onCreateView(ViewGroup parent) {
        final View v = LayoutInflater.from(context).inflate(R.layout.pay_ui_sub_expense, parent, false);
        labelView = v.findViewById(R.id.tv_label);
        priceView = v.findViewById(R.id.tv_price);
        return v;
    }

    @Override
    public boolean onBindCell(Object object) {
        // Non-ItemCell input fails the cast; other cell kinds leave both texts untouched, and
        // false is returned for every input.
        ItemCell data = (ItemCell) object;
        if (data instanceof PayProductExpenseHighlightCell) {
            cell = (PayProductExpenseHighlightCell) data;
            ViewBindings.setText(labelView, cell.getLeftTitleText());
            ViewBindings.setText(priceView, cell.getRightTitleText());
            // The color is set from a resource on every bind, so it applies whatever color an
            // earlier use of the view left behind.
            priceView.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
        }
        return false;
    }

    public PayProductExpenseHighlightHolder(Context context) {
        super(context);
    }

    public final static class Factory implements ViewHolderFactory{
        @Override
        public View create(Context context, ViewGroup parent) {
            PayProductExpenseHighlightHolder holder = new PayProductExpenseHighlightHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
