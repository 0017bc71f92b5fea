/*
 * Draws a divider line: a line view inside a LinearLayout background, with height, side margins
 * and colours taken from a PayLineCell. bindCell forwards to bindLineCell, which first updates the
 * line's layout params. It then either gives the line a rounded-corner drawable or applies the
 * cell's background and line colours. getContentView hands the background layout to
 * RadiusCellHolder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;

public final class PayLineCellHolder extends RadiusCellHolder {
    private View lineView;
    private PayLineCell cell;
    private LinearLayout backgroundView;

    @Override
    public final boolean bindCell(Object c) {
        return bindLineCell((ItemCell) c);
    }

    public PayLineCellHolder(Context context) {
        super(context);
    }

    @Override
    public final View getContentView() {
        return backgroundView;
    }

    @Override
    public final View onCreateView(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_order_line_item, viewGroup, false);
        this.lineView = inflate.findViewById(R.id.v_line_item);
        this.backgroundView = (LinearLayout) inflate.findViewById(R.id.ll_bg);
        return inflate;
    }

    private boolean bindLineCell(ItemCell cell) {
        if (!(cell instanceof PayLineCell)) {
            return false;
        }
        this.cell = (PayLineCell) cell;
        // The cast holds only while v_line_item sits directly inside a LinearLayout in
        // layout_order_line_item.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        int height = this.cell.getHeight();
        // A height of zero or less becomes exactly 1 raw pixel; a positive height is in dp, so 2
        // at density 3 gives 6 px.
        if (height <= 0) {
            layoutParams.height = 1;
        } else {
            layoutParams.height = CommonUtil.dpToPx(context, Float.valueOf(height).floatValue());
        }
        // Left and right margins go through the same dp conversion; top and bottom margins are
        // always 0.
        layoutParams.setMargins(CommonUtil.dpToPx(context, Float.valueOf(this.cell.getLeftMargin()).floatValue()), 0, CommonUtil.dpToPx(context, Float.valueOf(this.cell.getRightMargin()).floatValue()), 0);
        // Setting the params back makes the view lay out again with the new height and margins.
        this.lineView.setLayoutParams(layoutParams);
        // radius_type 2 rounds the top corners, 3 the bottom ones; otherwise the cell's colors apply
        switch (RadiusCellHolder.getFieldInt(cell, "radius_type")) {
            case 2:
                // Cases 2 and 3 skip the colour branch, so neither backgroundView's colour nor the
                // line colour is set on this bind; the drawable replaces the line's background.
                lineView.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_top_corner));
                return false;
            case 3:
                lineView.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_bottom_corner));
                return false;
            default:
                ViewBindings.setBackgroundColor(this.backgroundView, this.cell.getBackgroundColor());
                ViewBindings.setBackgroundColor(this.lineView, this.cell.getLineColor());
                return false;
        }
    }

    /**
     * Creates one holder per view and stores it as the view's tag, so the holder can be found from
     * the view that is returned.
     */
    public static final class Factory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            PayLineCellHolder payLineCellHolder = new PayLineCellHolder(context);
            View createOnly = payLineCellHolder.createView(viewGroup);
            createOnly.setTag(payLineCellHolder);
            return createOnly;
        }
    }
}
