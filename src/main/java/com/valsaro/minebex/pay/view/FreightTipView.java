/*
 * Custom LinearLayout that inflates the freight tip layout into itself and exposes its tip and
 * value text views for callers to fill.
 */
package com.valsaro.minebex.pay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

public final class FreightTipView extends LinearLayout {

    private Context context;
    public TextView tipText;
    public TextView valueText;

    public FreightTipView(Context context) {
        super(context);
        this.context = context;

        // Passing this as the root attaches the inflated children to this layout, so the returned
        // view is this layout itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout
                .layout_freight_pay_tip_text_view, this);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        valueText = (TextView) view.findViewById(R.id.tv_value);
    }
}
