package com.valsaro.minebex.bizview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder; a subclass supplies its item view.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    protected ViewHolder(View itemView){
        super(itemView);
    }

}
