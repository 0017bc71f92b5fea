/*
 * Base for per-type binders that create view holders; MultiTypeAdapter sets position on each bind.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemBinder<T, V extends RecyclerView.ViewHolder> {
    int position;

    @NonNull
    protected abstract V createViewHolder();
}
