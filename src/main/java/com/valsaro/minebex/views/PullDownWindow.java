package com.valsaro.minebex.views;

import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

public final class PullDownWindow extends PopupWindow {
    /**
     * ViewHolder built with a null item view.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        protected MyViewHolder() {
            super(null);
        }
    }
}
