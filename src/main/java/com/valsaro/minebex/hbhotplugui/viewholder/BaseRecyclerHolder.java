package com.valsaro.minebex.hbhotplugui.viewholder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base recyclerView holder
 */
public abstract class BaseRecyclerHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Passes null as the item view to the RecyclerView.ViewHolder constructor.
     */
    protected BaseRecyclerHolder() {
        super(null);
    }

}
