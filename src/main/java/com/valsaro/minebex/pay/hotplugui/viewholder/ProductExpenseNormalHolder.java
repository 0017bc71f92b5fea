/*
 * Renders a one-line expense row. Binding joins the cell's left title and right text into one
 * string for a single text view, and the factory builds the view and stores the holder on it as
 * its tag.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class ProductExpenseNormalHolder extends CellViewHolder {
    private TextView titleView;

    private PayProductExpenseNormalCell cell;

    public ProductExpenseNormalHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_promotion_item, parent, false);
        titleView = view.findViewById(R.id.tv_promotion_value);
        return view;
    }

    @Override
    public boolean onBindCell(Object cell) {
        ItemCell itemCell = (ItemCell)cell;
        // Cells of any other type are ignored and the view keeps its previous content; the method
        // returns false either way.
        if(itemCell instanceof PayProductExpenseNormalCell) {
            this.cell = (PayProductExpenseNormalCell)itemCell;
            // The two parts are joined with no separator, so a left title "Freight" and right text
            // "¥0.00" show as "Freight¥0.00". Any spacing must already be in the cell's strings.
            ViewBindings.setText(titleView, this.cell.getLeftTitleText() + this.cell.getRightText());
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ProductExpenseNormalHolder holder = new ProductExpenseNormalHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
