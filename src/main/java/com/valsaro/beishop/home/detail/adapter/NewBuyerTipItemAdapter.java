/*
 * Shows a numbered list of tip strings, where each row gets its 1-based number and the matching
 * text from the list passed to the constructor. The list is stored as passed, without copying, so
 * rows reflect its contents at bind time, and a null list gives zero rows.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.R;

import java.util.ArrayList;

public class NewBuyerTipItemAdapter extends RecyclerView.Adapter {

    private ArrayList<String> tips;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewBuyerTipItemHolder itemHolder = (NewBuyerTipItemHolder) holder;
        itemHolder.tipText.setText(tips.get(position));
        // Position 0 shows "1" and position 1 shows "2". Appending "" turns the int into a String
        // so that setText does not treat it as a resource id.
        itemHolder.numberText.setText((position + 1) + "");
    }

    public NewBuyerTipItemAdapter(ArrayList<String> tips) {
        this.tips = tips;
    }

    @Override
    public int getItemCount() {
        return tips == null ? 0 : tips.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_seller_tip, parent, false);
        return new NewBuyerTipItemHolder(view);
    }

    /**
     * Finds the number and tip TextViews once, when the row is created.
     */
    public static class NewBuyerTipItemHolder extends RecyclerView.ViewHolder {

        private final TextView numberText;
        private final TextView tipText;

        public NewBuyerTipItemHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.tv_number);
            tipText = itemView.findViewById(R.id.tv_tip_item);
        }
    }
}
