/*
 * Binds a PayOrderTitleCell's title text into a row from pay_ui_order_title_cell and exposes
 * ll_cell_container as the content view. The Factory creates the holder, lets the base class build
 * its view and tags that view with the holder.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayOrderTitleCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class PayOrderTitleHolder extends RadiusCellHolder {

    private TextView titleView;
    private View containerView;
    private PayOrderTitleCell cell;

    @Override
    public View onCreateView(ViewGroup parent) {
        View createView = LayoutInflater.from(context).inflate(R.layout.pay_ui_order_title_cell, parent, false);
        titleView = createView.findViewById(R.id.tv_title);
        containerView = createView.findViewById(R.id.ll_cell_container);
        return createView;
    }

    @Override
    public View getContentView() {
        return containerView;
    }

    @Override
    public boolean bindData(Object o) {
        // The cast rejects non-ItemCell input with ClassCastException; other cell kinds leave the
        // title unchanged, and false is returned in every case.
        ItemCell data = (ItemCell) o;
        if (data instanceof PayOrderTitleCell) {
            cell = (PayOrderTitleCell) data;
            ViewBindings.setText(titleView, cell.getTitleText());
        }
        return false;
    }

    public PayOrderTitleHolder(Context context) {
        super(context);
    }

    public final static class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // setTag lets code that only has the view reach the holder again through getTag.
            PayOrderTitleHolder holder = new PayOrderTitleHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
