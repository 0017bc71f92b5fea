/*
 * Shows a single tip message. The Factory inflates the not-supported-balance layout and caches its
 * text view. onBindCell writes a PayTipCell's title text into that view. PayTipViewHolder does the
 * same with the same layout and cell type.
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

public final class PayNotSupportBalanceViewHolder extends CellViewHolder {

    private TextView messageText;

    private PayTipCell cell;

    public PayNotSupportBalanceViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pay_not_support_balance, parent, false);
        messageText = (TextView)contentView.findViewById(R.id.tv_not_supportbalance);
        return contentView;
    }

    @Override
    public boolean onBindCell(Object object) {
        // A null object is ignored by the instanceof check; a non-ItemCell object throws
        // ClassCastException.
        ItemCell itemCell = (ItemCell)object;
        if(itemCell instanceof PayTipCell){
            this.cell = (PayTipCell) itemCell;
            // An empty or null title leaves the text untouched, so the view keeps the layout's
            // text or whatever an earlier bind set.
            if(!TextUtils.isEmpty(cell.getTitleText())){
                messageText.setText(cell.getTitleText());
            }
        }
        return false;
    }


    public static final class  Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayNotSupportBalanceViewHolder viewHolder = new PayNotSupportBalanceViewHolder(context);
            // Tagging the root with its holder lets a caller recover the holder through getTag.
            View v = viewHolder.createView(parent);
            v.setTag(viewHolder);
            return v;
        }
    }
}
