/*
 * Binds a plain failure-page key/value text row. The Factory inflates the shared text layout,
 * caches its key and value views, and tags the view with this holder. onBindCell then copies the
 * cell's left title and right text into them. Unlike PayFailHighLightTextViewHolder, it leaves the
 * value text's size and color as the layout defines them.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayFailNormalTextCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class PayFailNormalTextViewHolder extends CellViewHolder {

    private PayFailNormalTextCell cell;

    private TextView leftTitleText;
    private TextView rightText;

    public PayFailNormalTextViewHolder(Context context) {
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
        // A null object passes this cast and fails the instanceof check, so the views keep their
        // earlier text; a non-ItemCell object throws ClassCastException.
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof PayFailNormalTextCell) {
            cell = (PayFailNormalTextCell) itemCell;

            ViewBindings.setText(leftTitleText, cell.getLeftTitleText());
            ViewBindings.setText(rightText, cell.getRightText());
        }
        return false;
    }


    public static final class  Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayFailNormalTextViewHolder viewHolder = new PayFailNormalTextViewHolder(context);
            View v = viewHolder.createView(parent);
            // The tag links the view back to its holder for later getTag calls.
            v.setTag(viewHolder);
            return v;
        }
    }
}
