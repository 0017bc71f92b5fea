/*
 * Binds a PayPresellSevenDayRefundHintCell into a hint row with a refund text, a presell text and
 * a left icon. Both texts are set on every bind. The refund view and icon change visibility with
 * the refund text, while bindData never changes the presell view's visibility itself. The Factory
 * creates the holder, lets the base class build its view and tags that view with the holder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayPresellSevenDayRefundHintCell;
import com.valsaro.minebex.utils.ViewBindings;

/**
 * 七天无理由退货不支持余额等
 */
public final class PayPresellSevenDayRefundHintHolder extends RadiusCellHolder {

    private View containerView;
    private TextView refundView, presellView;
    private ImageView iconView;

    @Override
    public View onCreateView(ViewGroup parent) {
        // Views are looked up from the inflated layout; the rl_cell_container child becomes the
        // content view.
        final View view = LayoutInflater.from(context).inflate(R.layout.pay_presell_seven_day_refund_hint, parent, false);
        containerView = view.findViewById(R.id.rl_cell_container);
        refundView = view.findViewById(R.id.tv_not_supportbalance);
        iconView = view.findViewById(R.id.left_icon);
        presellView = view.findViewById(R.id.tv_presell_hint);
        return view;
    }

    @Override
    public View getContentView() {
        return containerView;
    }

    @Override
    public boolean bindData(Object o) {
        // Non-ItemCell input fails the cast; other ItemCell kinds leave every view as it was, and
        // false is returned either way.
        ItemCell data = (ItemCell) o;
        if (data instanceof PayPresellSevenDayRefundHintCell) {
            // The cell is a local here, so this holder keeps no reference to it after binding.
            PayPresellSevenDayRefundHintCell cell = (PayPresellSevenDayRefundHintCell) data;
            ViewBindings.setText(refundView, cell.getRefundText());
            ViewBindings.setText(presellView, cell.getPresellText());

            // The icon goes with the refund text: a refund text shows both views and loads the icon,
            // so views hidden by an earlier bind are shown again.
            if (!TextUtils.isEmpty(cell.getRefundText())) {
                refundView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                ViewBindings.loadImage(context, iconView, cell.getLeftIcon());
            } else {
                refundView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    public PayPresellSevenDayRefundHintHolder(Context context) {
        super(context);
    }

    public final static class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
           PayPresellSevenDayRefundHintHolder holder = new PayPresellSevenDayRefundHintHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
