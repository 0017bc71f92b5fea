/*
 * Shows an order's summary text. onCreateView inflates the layout and caches its single text view,
 * and onBindCell renders the OrderSummaryCell's summary info into it through HtmlUtils.fromHtml.
 * The nested factory pairs each created view with its holder through the view tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderSummaryCell;
import com.valsaro.minebex.utils.HtmlUtils;

public final class SummaryViewHolder extends CellViewHolder {
    public SummaryViewHolder(Context context) {
        super(context);
    }

    private TextView summaryView;
    private OrderSummaryCell cell;

    @Override
    public final View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.order_list_summary_view, parent, false);
        summaryView = rootView.findViewById(R.id.order_list_tv_summary);
        return rootView;
    }

    @Override
    public final boolean onBindCell(Object data) {
        // data must be an ItemCell or null, or this cast throws.
        ItemCell itemCell = (ItemCell) data;
        // Any other cell type leaves the text from the previous bind in place.
        if (itemCell instanceof OrderSummaryCell) {
            cell = (OrderSummaryCell) itemCell;
            summaryView.setText(HtmlUtils.fromHtml(cell.getSummaryInfo(), 0, null, null));
        }
        return false;
    }

    /**
     * Follows the same pattern as the other factories: one new holder per view, stored as the
     * view's tag so it can be found again.
     */
    public static final class SummaryViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            CellViewHolder viewHolder = new SummaryViewHolder(context);
            View converView = viewHolder.createView(parent);
            converView.setTag(viewHolder);
            return converView;
        }
    }
}
