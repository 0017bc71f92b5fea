/*
 * Draws a divider line whose thickness, side margins and colour come from an OrderLineCell.
 * onCreateView finds the line view. onBindCell rewrites its LinearLayout parameters and its
 * background. The factory creates the holder, builds its view and tags the view with it.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderLineCell;
import com.valsaro.minebex.utils.CommonUtil;

public final class OrderLineViewHolder extends CellViewHolder {

    private View lineView;
    private OrderLineCell cell;

    @Override
    public final boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (!(itemCell instanceof OrderLineCell)) {
            return false;
        }
        cell = (OrderLineCell) itemCell;


        // The cast requires the line's layout parameters to be LinearLayout.LayoutParams, which
        // holds when its parent in the item layout is a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lineView.getLayoutParams(); //取分割线当前的布局参数

        float height = cell.getHeight();
        // Heights of 1 or less, including zero and negatives, become a fixed 2 pixels with no dp
        // conversion. Larger values are treated as dp: for example, 3 goes through
        // CommonUtil.dpToPx(context, 3).
        if (height <= 1) {
            linearParams.height = 2;
        } else {
            linearParams.height = CommonUtil.dpToPx(context, height);
        }

        // Margins arrive as strings. They are parsed with parseIntOrDefault with a default of 0,
        // then converted with dpToPxAppContext. Top and bottom margins are always 0.
        int leftMargin = CommonUtil.parseIntOrDefault(cell.getMarginLeft(), 0);
        leftMargin = CommonUtil.dpToPxAppContext(leftMargin);
        linearParams.setMargins(leftMargin, 0, CommonUtil.dpToPxAppContext(CommonUtil.parseIntOrDefault(cell.getMarginRight(), 0)), 0);// 控件的外边界离父控件距离（左，上，右，下）

        lineView.setLayoutParams(linearParams);

        String color = cell.getColor();
        if (!TextUtils.isEmpty(color)) {
            // A colour without a leading '#' gets one, so "e0e0e0" becomes "#e0e0e0".
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. With
            // no colour given, the background is left as it was.
            if (color.charAt(0) != '#') {
                color = "#" + color;
            }
            lineView.setBackgroundColor(Color.parseColor(color));
        }
        return false;
    }

    public OrderLineViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_line_item, parent, false);
        lineView = view.findViewById(R.id.v_line_item);
        return view;
    }

    public static final class OrderLineFactory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderLineViewHolder viewHolder = new OrderLineViewHolder(context);
            View itemView = viewHolder.createView(viewGroup);
            itemView.setTag(viewHolder);
            return itemView;
        }
    }
}
