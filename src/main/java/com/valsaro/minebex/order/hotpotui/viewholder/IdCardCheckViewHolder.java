/*
 * Renders an ID-card check row with left and right titles and a tappable layout. onCreateView
 * caches the three views. onBindCell fills the titles from an OrderCheckIDCardCell, stores the
 * cell for IdCardCheckClickListener and always attaches that listener, so every bound row is
 * clickable. The nested factory builds the view and tags it with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderCheckIDCardCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class IdCardCheckViewHolder extends CellViewHolder {

    private LinearLayout checkLayout;
    private TextView leftTitleView;
    private TextView rightTitleView;

    /**
     * Bound cell, read by IdCardCheckClickListener at click time.
     */
    OrderCheckIDCardCell cell;

    public IdCardCheckViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.order_list_check_id_card_view, parent, false);
        checkLayout = view.findViewById(R.id.order_list_ll_check);
        leftTitleView = view.findViewById(R.id.order_list_tv_left_title);
        rightTitleView = view.findViewById(R.id.order_list_tv_right_title);
        return view;
    }


    @Override
    public final boolean onBindCell(Object cellModel) {
        ItemCell itemModel = (ItemCell) cellModel;

        if (itemModel instanceof OrderCheckIDCardCell) {
            cell = (OrderCheckIDCardCell) itemModel;

            ViewBindings.setText(leftTitleView, cell.getLeftTitle());
            ViewBindings.setText(rightTitleView, cell.getRightTitle());

            // No clickable flag is checked here, unlike the agent-service and ask-all holders. A
            // fresh listener replaces the old one on each bind.
            checkLayout.setOnClickListener(new IdCardCheckClickListener(this));

            // Returns true only after a matching cell is bound. Every other input falls through to
            // false.
            return true;
        }

        return false;
    }

    public static final class IdCardCheckViewHolderFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            IdCardCheckViewHolder holder = new IdCardCheckViewHolder(context);
            View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }
    }


}
