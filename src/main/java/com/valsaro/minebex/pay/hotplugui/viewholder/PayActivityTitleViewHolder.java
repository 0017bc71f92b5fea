/*
 * Renders a header-style text row in the same layout as PayActivityContentViewHolder and differs
 * only in a fixed text color applied once when the view is created. The Factory builds the holder
 * and tags the view. bind copies the cell's title into the cached description view. getContentView
 * hands the inner container, not the root, to the RadiusCellHolder base.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityTitleCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class PayActivityTitleViewHolder extends RadiusCellHolder {

    private PayActivityTitleCell cell;

    private TextView titleView;

    private View containerView;

    public PayActivityTitleViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pay_ui_avtivity_cell, parent, false);
        titleView = (TextView) contentView.findViewById(R.id.tv_desc);
        // Set at creation rather than in bind, so the color stays fixed for the life of the view
        // and no cell data can change it.
        titleView.setTextColor(Color.parseColor("#8F8F8F"));
        containerView = contentView.findViewById(R.id.rl_cell_container);
        return contentView;
    }

    @Override
    public View getContentView() {
        return containerView;
    }

    @Override
    public boolean bind(Object object) {
        // A null object is skipped by the instanceof check; any other non-ItemCell object fails
        // this cast with ClassCastException.
        ItemCell itemCell = (ItemCell)object;
        if(itemCell instanceof PayActivityTitleCell){
            cell = (PayActivityTitleCell) itemCell;
            ViewBindings.setText(titleView, cell.getTitleText());
        }
        return false;
    }

    public static final class  Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayActivityTitleViewHolder viewHolder = new PayActivityTitleViewHolder(context);
            View v = viewHolder.createView(parent);
            v.setTag(viewHolder);
            return v;
        }
    }
}
