/*
 * Supplies the fallback row that MultiTypeAdapter registers under invalid_view_type for items
 * whose type has no provider; it inflates the mulit_invalid_item layout and binds nothing.
 */
package com.valsaro.beishop.bdbase.multitype.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.R;

public final class InvalidItemProvider extends ItemProvider {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null parent drops the layout root's own layout parameters, so the
        // RecyclerView gives the row default ones.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mulit_invalid_item, null, false));
    }

    /**
     * Binds nothing, so every fallback row looks the same whatever its data.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel data, int position) {

    }

}
