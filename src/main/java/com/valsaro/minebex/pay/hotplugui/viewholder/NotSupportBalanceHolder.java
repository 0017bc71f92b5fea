/*
 * Shows a single line of tip text on the pay page. The factory builds the view and stores the
 * holder on it as its tag, and binding copies the cell's title into the text view.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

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
import com.valsaro.minebex.pay.hotplugui.cell.PayTipCell;

public final class NotSupportBalanceHolder extends CellViewHolder {
    private TextView titleView;
    private PayTipCell cell;

    public NotSupportBalanceHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_not_support_balance, parent, false);
        titleView = view.findViewById(R.id.tv_not_supportbalance);
        return view;
    }

    @Override
    public boolean onBindCell(Object cell) {
        ItemCell itemCell = (ItemCell)cell;
        if(itemCell instanceof PayTipCell) {
            this.cell = (PayTipCell)itemCell;
            // Only a non-empty title is written. An empty or null title leaves whatever text the
            // view already shows, such as the layout default or an earlier cell's title.
            if(!TextUtils.isEmpty(this.cell.getTitleText())) {
                this.titleView.setText(this.cell.getTitleText());
            }
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            NotSupportBalanceHolder holder = new NotSupportBalanceHolder(context);
            View view = holder.createView(parent);
            // The holder is stored as the view's tag, so code that receives only the view can get
            // the holder back with getTag.
            view.setTag(holder);
            return view;
        }
    }
}
