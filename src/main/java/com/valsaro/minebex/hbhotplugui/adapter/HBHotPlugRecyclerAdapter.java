/*
 * Recycler adapter whose view types come from a ViewTypeRegistry keyed by item class:
 * getDataViewType maps a cell class to its type id, and onCreateDataViewHolder maps that id back
 * to the holder factory at the same index.
 */
package com.valsaro.minebex.hbhotplugui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegistry;

import java.util.List;

/**
 * 光环推送用的adapter基类
 */
public class HBHotPlugRecyclerAdapter extends PageRecyclerViewAdapter<ItemCell> {

    private ViewTypeRegistry registry;

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        // An unknown type id yields a null holder rather than an exception.
        if (!registry.typeIds.contains(viewType)) {
            return null;
        }
        // typeIds, holders and cellClasses are parallel lists sharing an index.
        int index = registry.typeIds.indexOf(viewType);
        return registry.holders.get(index).createViewHolder();
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemCell cell = items.get(position);
        if (registry.cellClasses.contains(cell.getClass())) {
            int index = registry.cellClasses.indexOf(cell.getClass());
            registry.holders.get(index);
        }
    }

    @Override
    public final int getDataViewType(int position) {
        // Example: cellClasses [A, B] with typeIds [10, 20]; a B item gives type 20, which
        // onCreateDataViewHolder finds at index 1 and builds with holders.get(1). An unregistered
        // class gives -1.
        Class cellClass = items.get(position).getClass();
        if (!registry.cellClasses.contains(cellClass)) {
            return -1;
        }
        int index = registry.cellClasses.indexOf(cellClass);
        return registry.typeIds.get(index).intValue();
    }

    protected HBHotPlugRecyclerAdapter() {
        super((Context) null, (List) null);
    }

}
