/*
 * Same cell-driven adapter as HBCellAdapter, but over BaseRecyclerViewAdapter: createCell picks
 * the cell for a view type, one lazily built extras map with the fragment is shared by all
 * holders, and bind passes each item with its position.
 */
package com.valsaro.minebex.hbcell;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HBSimpleCellAdapter<T> extends BaseRecyclerViewAdapter<T> {

    private Map extras;

    protected abstract HBCell createCell(final int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        HBCell hbCell = createCell(viewType);
        // Built once, on the first holder creation, so later holders share this map and its first
        // fragment value.
        if (extras == null) {
            extras = new HashMap();
            extras.put("fragment", fragment);
        }
        return new HBCellViewHolder(context, viewGroup, hbCell, extras);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HBCellViewHolder cellHolder = (HBCellViewHolder) viewHolder;
        cellHolder.bind(items.get(position), position);
    }

    @Override
    public final int getDataCount() {
        // A null item list counts as empty.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getDataViewType(int position) {
        return 0;
    }

    protected HBSimpleCellAdapter() {
        super((Context) null, (List) null);
    }

}
