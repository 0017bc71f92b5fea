/*
 * Shows a list header with a title and a price from an OrderWaitIncomeListHeadCell. onCreateView
 * keeps the inflated root so that onBindCell can change its height. When either text is empty, the
 * root is shrunk to 1 pixel high. When both are present, the root goes back to wrap-content height
 * and shows the texts. The nested factory tags each view with its holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderWaitIncomeListHeadCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class WaitIncomeHeadViewHolder extends CellViewHolder {

    private TextView titleView;
    private TextView priceView;
    /**
     * Root view kept so that each bind can set its height.
     */
    private View rootView;

    public WaitIncomeHeadViewHolder(Context context) {
        super(context);
    }

    private OrderWaitIncomeListHeadCell cell;

    @Override
    public final View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.order_wait_income_list_head_view, parent, false);
        titleView = rootView.findViewById(R.id.tv_title);
        priceView = rootView.findViewById(R.id.tv_price);
        return rootView;
    }

    @Override
    public final boolean onBindCell(Object data) {
        // data must be an ItemCell or null, or this cast throws.
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof OrderWaitIncomeListHeadCell) {
            cell = (OrderWaitIncomeListHeadCell) itemCell;
            // Collapse the header when title or price is missing
            if (TextUtils.isEmpty(cell.getTitle()) || TextUtils.isEmpty(cell.getPrice())) {
                // The height is changed on the existing params object, so requestLayout is needed
                // for it to take effect. The title and price texts are left as they were.
                rootView.getLayoutParams().height = 1;
                rootView.requestLayout();
                return false;
            }
            // Restoring wrap-content is needed because views are reused: a header collapsed by an
            // earlier empty cell would otherwise stay 1 pixel high.
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.requestLayout();
            ViewBindings.setText(titleView, cell.getTitle());
            ViewBindings.setText(priceView, cell.getPrice());
        }
        return false;
    }


    /**
     * Builds a new holder for each view and keeps it in the view's tag so it can be read back from
     * that view.
     */
    public static final class WaitIncomeHeadViewHolderFactory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            WaitIncomeHeadViewHolder viewHolder = new WaitIncomeHeadViewHolder(context);
            View converView = viewHolder.createView(parent);
            converView.setTag(viewHolder);
            return converView;
        }
    }
}
