/*
 * Binds a certificate row: a description text, a detail text and a panel whose click dispatches
 * the cell's click event through EventCenter. onBindCell stores the OrderCertificateCell in the
 * package-private cell field, and the click handler reads that field when it fires. The nested
 * factory creates the holder, builds its view and tags the view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCertificateCell;

public final class OrderCertificateViewHolder extends CellViewHolder {
    OrderCertificateCell cell;
    private TextView descText;
    private TextView detailText;
    private LinearLayout certificatePanel;

    @Override
    public boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof OrderCertificateCell) {
            cell = (OrderCertificateCell) itemCell;
            // Empty or null texts skip setText, so the TextView keeps the text it already shows,
            // from the layout or an earlier bind.
            if (!TextUtils.isEmpty(cell.getLeftText())) {
                descText.setText(cell.getLeftText());
            }
            if (!TextUtils.isEmpty(cell.getRightText())) {
                detailText.setText(cell.getRightText());
            }

            // Set again on every bind. Because the handler reads the cell field when clicked, it
            // dispatches the event of the cell bound last.
            certificatePanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }

        return false;
    }

    public OrderCertificateViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_order_certificate_item, parent, false);
        descText = (TextView) itemView.findViewById(R.id.tv_card_desc);
        detailText = (TextView) itemView.findViewById(R.id.tv_card_detail);
        certificatePanel = (LinearLayout) itemView.findViewById(R.id.ll_certificate_panel);
        return itemView;
    }

    public final static class OrderCertificateViewHolderFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // The view carries its holder as a tag for later lookup.
            OrderCertificateViewHolder viewHolder = new OrderCertificateViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
