package com.valsaro.minebex.hbhotplugui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base recyclerView holder
 */
public abstract class BaseRecyclerHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Passes the subclass's item view to the RecyclerView.ViewHolder constructor.
     */
    protected BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

}
