/*
 * Shows a left and a right text from a cell, with the right text's color also taken from the cell.
 * Unlike the other cell views, this class is not a View itself: it inflates a layout and keeps the
 * root, which getView returns. The nested Creator tags that root with this holder.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagRefundDetailCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

/**
 * A holder object rather than a view; the inflated root and its two text views are fixed when it
 * is constructed.
 */
public final class AsTagRefundDetailView implements CellView {
    private final View root;
    private final TextView leftTextView, rightTextView;

    private AsTagRefundDetailCell cell;

    @Override
    public final View getView() {
        return root;
    }

    public static final class Creator implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CellView holder = new AsTagRefundDetailView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }

    public AsTagRefundDetailView(Context context) {
        // Inflated with a null parent, so the layout parameters declared on the XML root are not
        // applied until whoever receives the view adds it to a parent.
        root = LayoutInflater.from(context).inflate(R.layout.trade_as_refund_detail, null, false);
        leftTextView = (TextView) root.findViewById(R.id.tv_left);
        rightTextView = (TextView) root.findViewById(R.id.tv_right);
    }

    @Override
    public final void setItemCell(ItemCell itemCell) {
        // Returns without any change for null or any other cell type.
        if (itemCell == null || !(itemCell instanceof AsTagRefundDetailCell))
            return;
        cell = (AsTagRefundDetailCell)itemCell;
        leftTextView.setText(cell.getLeftText());
        rightTextView.setText(cell.getRightText());
        // The color string is turned into a color value by CommonUtil.parseColor; only the right
        // text's color is set from the cell.
        rightTextView.setTextColor(CommonUtil.parseColor(cell.getRightTextColor()));
    }
}
