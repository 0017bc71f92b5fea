/*
 * Base ViewHolder that inflates an item layout and binds its ButterKnife-annotated fields, so
 * subclasses only declare views and fill them in.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class RecyclerHolder<T> extends RecyclerView.ViewHolder {

    public RecyclerHolder(ViewGroup parent, @LayoutRes int itemRes) {
        // Inflates with the parent's layout params but without attaching, because RecyclerView
        // adds the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(itemRes, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public final Context getContext() {
        return itemView.getContext();
    }
}
