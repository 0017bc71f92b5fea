/*
 * Lists the RegionNodes choices of an address selector, one
 * layout_address_selector_dialog_list_item row each. The row whose mId equals selectedNode's mId
 * is drawn with colorAccent text and a visible selector icon. Selection is matched by id, not by
 * object identity, so a node from another list with the same mId still marks the row.
 */
package com.valsaro.beishop.mine.address.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.model.RegionNodes;

import java.util.ArrayList;

public class AddressSelectorMainAdapter extends PageRecyclerViewAdapter<RegionNodes> {

    /**
     * Public and null until set. While it is null, every row is drawn unmarked.
     */
    public RegionNodes selectedNode;

    public AddressSelectorMainAdapter(Context context) {
        super(context, new ArrayList<>());
    }


    /**
     * Arguments that are not RegionNodes, null included, are ignored and the previous selection
     * stays. No notify call is made, so rows show the new selection only after the adapter is
     * refreshed by its caller.
     */
    public final void setSelectedNode(Object selectedNode) {
        if (selectedNode instanceof RegionNodes) {
            this.selectedNode = (RegionNodes) selectedNode;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_address_selector_dialog_list_item, parent, false);
        return new AddressSelectorMainAdapter.MainViewHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder vh, int position) {
        MainViewHolder mainViewHolder = (MainViewHolder) vh;

        // Every item is read as RegionNodes, so adding another type throws ClassCastException.
        RegionNodes regionNodes = items.get(position);
        mainViewHolder.titleView.setText(regionNodes.mName);

        // TextUtils.equals treats two null ids as equal. If the selected node has no mId, every
        // row without an mId is marked too.
        if (selectedNode == null || !TextUtils.equals(items.get(position).mId, selectedNode.mId)) {
            mainViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            // GONE removes the icon's layout space entirely, so unselected rows leave no gap for
            // it.
            mainViewHolder.selectorIcon.setVisibility(View.GONE);
        } else {
            mainViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            mainViewHolder.selectorIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getDataCount() {
        return items.size();
    }

    static final class MainViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView selectorIcon;

        public MainViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            selectorIcon = itemView.findViewById(R.id.iv_selector);
        }
    }
}
