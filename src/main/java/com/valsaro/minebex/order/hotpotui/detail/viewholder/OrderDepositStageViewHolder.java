/*
 * Renders an order deposit stage row: a title on the left, an amount on the right and an optional
 * triangle marker. onCreateView inflates the layout and caches the three child views in fields.
 * onBindCell then fills them from an OrderDepositStageCell, using one text color for both labels
 * and the cell's background color for the root. The nested Factory creates a holder per view and
 * stores it as the view's tag.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderDepositStageCell;
import com.valsaro.minebex.utils.CommonUtil;

public final class OrderDepositStageViewHolder extends CellViewHolder {
    private TextView titleView, moneyView;
    private ImageView triangleView;
    private View rootView;
    private OrderDepositStageCell stageCell;

    public OrderDepositStageViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.order_deposit_stage_view, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        moneyView = (TextView) rootView.findViewById(R.id.tv_money);
        triangleView = (ImageView) rootView.findViewById(R.id.iv_triangle);
        return rootView;
    }

    @Override
    public boolean onBindCell(Object data) {
        ItemCell cell = (ItemCell) data;
        // Data that is not an OrderDepositStageCell leaves the views untouched; the method returns
        // false in either case.
        if (cell != null && cell instanceof OrderDepositStageCell) {
            stageCell = (OrderDepositStageCell) cell;
            rootView.setBackgroundColor(CommonUtil.parseColor(stageCell.getBgColor()));
            titleView.setText(stageCell.getLeftText());
            titleView.setTextColor(CommonUtil.parseColor(stageCell.getTextColor()));
            moneyView.setText(stageCell.getRightText());
            moneyView.setTextColor(CommonUtil.parseColor(stageCell.getTextColor()));
            // INVISIBLE rather than GONE keeps the triangle's space in the layout, so the other
            // views keep their positions whether or not the marker shows.
            triangleView.setVisibility(stageCell.getHasTriangle() ? View.VISIBLE : View.INVISIBLE);
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderDepositStageViewHolder viewHolder = new OrderDepositStageViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
