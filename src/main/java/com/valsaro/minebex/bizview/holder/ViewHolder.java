package com.valsaro.minebex.bizview.holder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder built with a null item view, so it has no view until a subclass supplies one.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    protected ViewHolder(){
        super(null);
    }

}
