package com.valsaro.minebex.views;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

public final class PullDownWindow extends PopupWindow {
    /**
     * ViewHolder for the item view a subclass passes.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        protected MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
