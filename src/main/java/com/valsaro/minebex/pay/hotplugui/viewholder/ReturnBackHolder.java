/*
 * Renders one row with a left icon and a title. bind sets the title and loads the icon through
 * ViewBindings, and the factory builds the view and stores the holder on it as its tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayReturnBackCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class ReturnBackHolder extends CellViewHolder {
    private ImageView leftIconView;
    private TextView titleView;

    private PayReturnBackCell cell;

    public ReturnBackHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_return_back, parent, false);
        // The title view uses the id tv_not_supportbalance, the same id NotSupportBalanceHolder
        // looks up in its own layout.
        titleView = view.findViewById(R.id.tv_not_supportbalance);
        leftIconView = view.findViewById(R.id.left_icon);
        return view;
    }

    @Override
    public boolean onBindCell(Object cell) {
        ItemCell itemCell = (ItemCell)cell;
        // Other cell types are ignored, leaving the view's current text and icon, and the method
        // returns false in every case.
        if(itemCell instanceof PayReturnBackCell) {
            this.cell =  (PayReturnBackCell)itemCell;
            ViewBindings.setText(titleView, this.cell.getTitleText());
            // The icon string is passed to ViewBindings.loadImage unchanged. ProductMailHolder
            // makes the same call only for values starting with "http".
            ViewBindings.loadImage(this.context, leftIconView, this.cell.getLeftIcon());
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ReturnBackHolder holder = new ReturnBackHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
