/*
 * Adapter that picks a binder for each item by the item's class and passes every lookup on to a
 * registry. getDataViewType turns an item's class into a registry index. onCreateDataViewHolder
 * turns that index back into a binder, which creates the holder. onBindDataViewHolder finds the
 * binder by class again and records the holder's adapter position on it.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MultiTypeAdapter<T extends MineBexBaseModel> extends PageRecyclerViewAdapter
        implements BinderRegistry {
    private BinderRegistry registry;
    private LayoutInflater layoutInflater;

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) layoutInflater = LayoutInflater.from(parent.getContext());
        // Here viewType is the index that indexOf returned, so the same registry has to answer
        // both lookups consistently.
        ItemBinder binder = binderAt(viewType);
        return binder.createViewHolder();
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binder is found by class rather than by view type, so it must match the one that
        // created this holder.
        ItemBinder binder = getBinder(items.get(position).getClass());
        binder.position = holder.getAdapterPosition();
    }

    @Override
    public final int getDataViewType(int position) {
        return indexOf(items.get(position).getClass());
    }

    @Override
    public final int getDataCount() {
        return 0;
    }

    @Override
    public final int indexOf(@NonNull Class<?> variety) {
        int registered = registry.indexOf(variety);
        // Any negative index from the registry is normalised to -1.
        return registered >= 0 ? registered : -1;
    }

    @Override
    public final ItemBinder binderAt(int index) {
        return registry.binderAt(index);
    }

    @NonNull
    @Override
    public final <E extends ItemBinder> E getBinder(@NonNull Class<?> variety) {
        return registry.getBinder(variety);
    }

    protected MultiTypeAdapter() {
        super((Context) null, (List) null);
    }
}
