/*
 * Shows a row with a left and a right label, copying text, color and size from a
 * DepositRetainageCell into two TextViews. The Factory creates the holder, inflates its layout via
 * createView and tags the view with the holder so that bind can later be called with each cell to
 * display.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.DepositRetainageCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class DepositRetainageViewHolder extends RadiusCellHolder {
    private View rootView;
    private View containerView;
    private TextView leftLabel;
    private TextView rightLabel;

    private DepositRetainageCell retainageCell;

    public DepositRetainageViewHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        // Returns the inner container, which stays null until onCreateView has inflated the
        // layout.
        return containerView;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_deposit_retainage_cell, parent, false);

        containerView = rootView.findViewById(R.id.rl_cell_container);
        leftLabel = rootView.findViewById(R.id.tv_left);
        rightLabel = rootView.findViewById(R.id.tv_right);

        return rootView;
    }

    @Override
    public boolean bind(Object data) {
        // An argument that is not an ItemCell throws ClassCastException here; null passes and is
        // turned away by bindCell.
        ItemCell cell = (ItemCell) data;
        return bindCell(cell);
    }

    private boolean bindCell(ItemCell cell) {
        if (cell == null) {
            return false;
        }

        if (!(cell instanceof DepositRetainageCell)) {
            return false;
        }

        retainageCell = (DepositRetainageCell) cell;

        final DepositRetainageCell.LabelInfo leftLabelInfoleftLabelInfo = retainageCell.getLabelInfoLeft();
        // Each side is applied only when its LabelInfo is present, so a missing side keeps
        // whatever the view showed from an earlier bind.
        if (leftLabelInfoleftLabelInfo != null) {
            leftLabel.setText(leftLabelInfoleftLabelInfo.text);
            ViewBindings.setTextColor(leftLabel, leftLabelInfoleftLabelInfo.color);
            // The single-argument setTextSize treats the value as scaled pixels (sp), so the
            // cell's size follows the user's font scale.
            leftLabel.setTextSize(leftLabelInfoleftLabelInfo.size);
        }
        final DepositRetainageCell.LabelInfo leftLabelInfoRight = retainageCell.getLabelInfoRight();
        if (leftLabelInfoRight != null) {
            rightLabel.setText(leftLabelInfoRight.text);
            ViewBindings.setTextColor(rightLabel, leftLabelInfoRight.color);
            rightLabel.setTextSize(leftLabelInfoRight.size);
        }

        // Always returns false, whether or not the cell matched and was applied.
        return false;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            DepositRetainageViewHolder holder = new DepositRetainageViewHolder(context);
            final View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }
    }
}
