package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The "expand all" row of the picture-text lists; its adapter sets the click.
 */
final class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps no view references; only itemView is used.
     */
    ItemViewHolder(View itemView) {
        super(itemView);
    }
}
