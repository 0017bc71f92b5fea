/*
 * Feeds the header row of an address selector, with one tab per RegionNodes item. Each tab is a
 * quarter of the screen width. The tab at selectedPosition is drawn in colorAccent with its
 * selector view shown, and the rest are drawn in text_black. Items are typed Object but each is
 * cast to RegionNodes when bound, and the list starts empty.
 */
package com.valsaro.beishop.mine.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.model.RegionNodes;

import java.util.ArrayList;

public class AddressSelectorHeadAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * The value -1 matches no position, so no tab is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    public AddressSelectorHeadAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, because both the previously selected tab and the newly selected one
        // must change color and indicator.
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_address_selector_dialog_list_head_item, parent, false);
        return new AddressSelectorHeadAdapter.HeadViewHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder vh, int position) {
        HeadViewHolder headViewHolder = (HeadViewHolder) vh;
        // An item that is not a RegionNodes throws ClassCastException here.
        RegionNodes node = (RegionNodes) items.get(position);

        // The width comes from the activity MinebexApp reports as current, divided by four. For
        // example, 1080 px gives 270 px per tab, so four tabs fill the width.
        headViewHolder.contentLayout.getLayoutParams().width = CommonUtil.getScreenWidth(MinebexApp.getCurrentActivity()) / 4;

        headViewHolder.titleView.setText(node.mName);
        if (position == selectedPosition) {
            headViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            headViewHolder.selectorView.setVisibility(View.VISIBLE);
        } else {
            headViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            // INVISIBLE, unlike GONE, keeps the indicator's layout space, so a tab's size does not
            // change when its selection changes.
            headViewHolder.selectorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final int getDataCount() {
        return items.size();
    }

    static final class HeadViewHolder extends RecyclerView.ViewHolder {
        FrameLayout contentLayout;
        TextView titleView;
        View selectorView;

        public HeadViewHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.fl_content);
            titleView = itemView.findViewById(R.id.tv_title);
            selectorView = itemView.findViewById(R.id.view_selector);
        }
    }
}
