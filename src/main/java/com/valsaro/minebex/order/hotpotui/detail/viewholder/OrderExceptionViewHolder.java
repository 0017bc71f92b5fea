/*
 * Shows a fixed order-exception layout and reads nothing from the bound data. The nested factory
 * creates the holder, builds its view and tags that view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;

public final class OrderExceptionViewHolder extends CellViewHolder {


    public OrderExceptionViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The layout is inflated as-is and no child views are looked up, since binding changes
        // nothing.
        return LayoutInflater.from(context).inflate(R.layout.order_exception_view, parent, false);
    }

    @Override
    public boolean onBindCell(Object data) {
        // Ignores the data entirely, including null, and returns false.
        return false;
    }

    public final static class OrderExceptionViewHolderFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // As with the other holders, the view is tagged with its holder for later lookup.
            OrderExceptionViewHolder viewHolder = new OrderExceptionViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
