/*
 * Renders one text row of a hot-plug list. The Factory builds the holder, inflates the shared
 * activity-cell layout, caches the description text view and inner container, and tags the view
 * with its holder. bind later writes the cell's title text into that cached view. getContentView
 * reports the inner container, not the inflated root, to the RadiusCellHolder base.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityContentCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class PayActivityContentViewHolder extends RadiusCellHolder {

    private PayActivityContentCell cell;

    private TextView titleView;

    private View containerView;

    public PayActivityContentViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pay_ui_avtivity_cell, parent, false);
        titleView = (TextView) contentView.findViewById(R.id.tv_desc);
        containerView = contentView.findViewById(R.id.rl_cell_container);
        return contentView;
    }

    @Override
    public View getContentView() {
        // Valid only after onCreateView has run; before that this field is still null.
        return containerView;
    }

    @Override
    public boolean bind(Object object) {
        // A null object passes this cast and fails the instanceof test below, so nothing is bound;
        // any non-ItemCell object throws ClassCastException here.
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof PayActivityContentCell) {
            cell = (PayActivityContentCell) itemCell;
            ViewBindings.setText(titleView, cell.getTitleText());
        }
        return false;
    }


    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayActivityContentViewHolder viewHolder = new PayActivityContentViewHolder(context);
            View v = viewHolder.createView(parent);
            // Tagging the root with its holder lets a caller recover the holder from the view
            // through getTag.
            v.setTag(viewHolder);
            return v;
        }
    }
}
