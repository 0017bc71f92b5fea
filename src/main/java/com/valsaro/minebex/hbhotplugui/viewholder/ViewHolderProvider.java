/*
 * Declares one method returning a RecyclerView.ViewHolder, typed by a holder and an ItemCell
 * parameter.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * ViewHolder 提供器
 */

public interface ViewHolderProvider<T extends RecyclerView.ViewHolder, E extends ItemCell> {

    RecyclerView.ViewHolder createViewHolder();

}
