/*
 * Fills the failure header row. The Factory inflates the header layout and caches the right title,
 * bottom title and left icon views. onBindCell copies the cell's top title, bottom title and icon
 * into them. Views are looked up only in onCreateView, so onBindCell must run after it.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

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
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHeaderCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class PayFailHeaderViewHolder extends CellViewHolder {

    private PayFailHeaderCell cell;

    private TextView rightTitleText;
    private TextView bottomTitleText;
    private ImageView leftIcon;


    public PayFailHeaderViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pay_ui_fail_header_cell, parent, false);

        rightTitleText = (TextView)contentView.findViewById(R.id.tv_right_title);
        bottomTitleText = (TextView) contentView.findViewById(R.id.tv_bottom_title);
        leftIcon = (ImageView) contentView.findViewById(R.id.iv_left_icon);

        return contentView;
    }

    @Override
    public boolean onBindCell(Object object) {
        // A null object passes the cast, fails instanceof and leaves the views as they were; a
        // non-ItemCell object throws ClassCastException.
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof PayFailHeaderCell) {
            cell = (PayFailHeaderCell) itemCell;

            // The cell's top title goes into the view cached as the right title, so the field
            // names do not match the cell's getters.
            ViewBindings.setText(rightTitleText, cell.getTopTitleText());
            ViewBindings.loadImage(context, leftIcon, cell.getLeftIcon());

            String bottomTitle = cell.getBottomTitleText();
            ViewBindings.setText(bottomTitleText, bottomTitle);
        }
        return false;
    }


    public static final class  Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayFailHeaderViewHolder viewHolder = new PayFailHeaderViewHolder(context);
            View v = viewHolder.createView(parent);
            // Tagging the root with its holder lets a caller fetch the holder back through getTag.
            v.setTag(viewHolder);
            return v;
        }
    }
}
