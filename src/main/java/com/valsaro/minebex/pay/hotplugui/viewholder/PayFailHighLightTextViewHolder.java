/*
 * Binds a failure-page key/value text row using the same layout and views as
 * PayFailNormalTextViewHolder. It then restyles the value text larger and in a resource color so
 * that it stands out. The Factory inflates and tags the view. onBindCell copies the cell's left
 * title and right text into the cached views.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHighLightTextCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class PayFailHighLightTextViewHolder extends CellViewHolder {

    private PayFailHighLightTextCell cell;

    private TextView leftTitleText;
    private TextView rightText;

    public PayFailHighLightTextViewHolder(Context context) {
        super(context);
    }


    @Override
    public View onCreateView(ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pay_ui_fail_text_pay, parent, false);

        leftTitleText = (TextView)contentView.findViewById(R.id.tv_promotion_key);
        rightText = (TextView) contentView.findViewById(R.id.tv_promotion_value);

        return contentView;
    }

    @Override
    public boolean onBindCell(Object object) {
        // A null object is ignored by the instanceof check; a non-ItemCell object throws
        // ClassCastException.
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof PayFailHighLightTextCell) {
            cell = (PayFailHighLightTextCell) itemCell;

            ViewBindings.setText(leftTitleText, cell.getLeftTitleText());
            ViewBindings.setText(rightText, cell.getRightText());

            // Applied on every bind after the text is set; the float overload of setTextSize reads
            // 15 as scaled pixels. The size and color stay on this view for any later bind.
            rightText.setTextSize(15);
            rightText.setTextColor(context.getResources().getColor(R.color.color_222222));
        }
        return false;
    }


    public static final class  Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayFailHighLightTextViewHolder viewHolder = new PayFailHighLightTextViewHolder(context);
            View v = viewHolder.createView(parent);
            v.setTag(viewHolder);
            return v;
        }
    }
}
