/*
 * Shows a two-column expense row with a left text and a right text, an optional background colour
 * and an optional left icon. onCreateView looks up the views, and onBindCell fills them from an
 * OrderExpenseCell. Each colour is applied only when the cell gives a non-empty string, and it is
 * parsed with CommonUtil.parseColor. The factory creates the holder, builds its view and stores
 * the holder as the view's tag.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderExpenseCell;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;

public final class OrderExpenseViewHolder extends CellViewHolder {
    private OrderExpenseCell cell;
    private TextView titleView;
    private TextView descView;
    private View rootView;
    private ImageView iconView;

    /**
     * Returns false both for data of another type and after a full bind.
     */
    @Override
    public final boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (!(itemCell instanceof OrderExpenseCell)) {
            return false;
        }
        cell = (OrderExpenseCell) itemCell;

        // The texts are set without checks, so every bind overwrites the texts of the row's
        // previous cell.
        titleView.setText(cell.getLeftText());
        descView.setText(cell.getRightText());

        if (!TextUtils.isEmpty(cell.getLeftTextColor())) {
            titleView.setTextColor(CommonUtil.parseColor(cell.getLeftTextColor()));
        }

        if (!TextUtils.isEmpty(cell.getRightTextColor())) {
            descView.setTextColor(CommonUtil.parseColor(cell.getRightTextColor()));
        }

        // Like the text colours, the background changes only when given: CommonUtil.parseColor
        // gives black for an empty one.
        if (!TextUtils.isEmpty(cell.getBgColor()))
            rootView.setBackgroundColor(CommonUtil.parseColor(cell.getBgColor()));

        // The icon is made visible only when a URL is given and is hidden with GONE otherwise, so
        // a row bound again without an icon takes no space for it.
        if (!TextUtils.isEmpty(cell.getLeftIcon())) {
            iconView.setVisibility(View.VISIBLE);
            // A custom size is applied only when both dimensions are non-zero and the view already
            // has layout params. Otherwise the layout's own size stays. Each value is halved
            // before conversion: a cell height of 48 becomes 24.0, which is then passed to
            // dpToPxAppContext.
            if (cell.getLeftIconHeight() != 0 && cell.getLeftIconWidth() != 0 && iconView.getLayoutParams() != null) {
                iconView.getLayoutParams().height = CommonUtil.dpToPxAppContext(cell.getLeftIconHeight() / 2.0F);
                iconView.getLayoutParams().width = CommonUtil.dpToPxAppContext(cell.getLeftIconWidth() / 2.0F);
            }
            ViewBindings.loadImage(context, iconView, cell.getLeftIcon());
        } else {
            iconView.setVisibility(View.GONE);
        }
        return false;
    }

    public OrderExpenseViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_youhui_item, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        iconView = (ImageView) rootView.findViewById(R.id.iv_left_icon);
        return rootView;
    }

    public static final class OrderExpenseFactory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderExpenseViewHolder viewHolder = new OrderExpenseViewHolder(context);
            View itemView = viewHolder.createView(viewGroup);
            // The tag lets the holder be fetched back from the view with getTag.
            itemView.setTag(viewHolder);
            return itemView;
        }
    }
}
