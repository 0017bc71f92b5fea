/*
 * Relative layout that inflates a label and value pair of texts into itself and exposes both text
 * views, so callers set the left label and the right value directly.
 */
package com.valsaro.minebex.aftersale.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

public final class TipLeftRightView extends RelativeLayout {

    public TextView labelView;
    public TextView valueView;
    private Context context;

    public TipLeftRightView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this view as root attaches the layout's children straight into this view.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_tip_left_right_textview, this);
        this.labelView = (TextView) rootView.findViewById(R.id.tv_label);
        this.valueView = (TextView) rootView.findViewById(R.id.tv_value);
    }
}
