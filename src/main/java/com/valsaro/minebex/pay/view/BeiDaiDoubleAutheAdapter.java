/*
 * Renders a list of authentication items as RecyclerView rows, each with a description, a status
 * icon and a divider. onCreateDataViewHolder inflates the row layout and wraps it in
 * AutheItemHolder, which looks up its three child views once. onBindDataViewHolder then reads the
 * item at that position from getItems() and fills the cached views. The divider is hidden on the
 * last row only.
 */
package com.valsaro.minebex.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;

import java.util.List;

public class BeiDaiDoubleAutheAdapter extends PageRecyclerViewAdapter<BeidaiPayAuthePop.AutheItem> {

    public BeiDaiDoubleAutheAdapter(Context context, List<BeidaiPayAuthePop.AutheItem> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.beidai_pay_ui_item_double_authe, parent, false);
        return new AutheItemHolder(view);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {

        BeidaiPayAuthePop.AutheItem autheItem = getItems().get(position);
        AutheItemHolder autheItemHolder = (AutheItemHolder) holder;

        autheItemHolder.descView.setText(autheItem.desc);
        // A true status gives dark text (#3D3D3D) with the waiting icon, and a false status gives
        // grey text (#999999) with the done icon.
        autheItemHolder.descView.setTextColor(Color.parseColor((autheItem.status ? "#3D3D3D" : "#999999")));
        autheItemHolder.icon.setImageResource(autheItem.status ? R.drawable.beidai_ic_model_waiting :
                R.drawable.beidai_ic_model_done);

        // Both branches set visibility because holders are recycled, so a holder last used for the
        // final row would otherwise keep its divider hidden at another position.
        if (position == (getItems().size() - 1)) {
            ((AutheItemHolder) holder).divider.setVisibility(View.GONE);
        } else {
            ((AutheItemHolder) holder).divider.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Caches the view lookups so that binding does not call findViewById for every row.
     */
    final class AutheItemHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView descView;
        public View divider;

        public AutheItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_header);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            divider = itemView.findViewById(R.id.indicator);
        }
    }
}
