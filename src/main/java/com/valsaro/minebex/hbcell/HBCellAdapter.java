/*
 * Recycler adapter that builds each row from an HBCell: subclasses supply createCell per view
 * type, every holder gets one shared extras map holding the inherited fragment, and binding hands
 * each item and its position to the holder.
 */
package com.valsaro.minebex.hbcell;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HBCellAdapter<T> extends PageRecyclerViewAdapter<T> {

    private Map extras;
    protected abstract HBCell createCell(final int viewType);

    /**
     * 不可被子类覆盖
     */
    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        HBCell hbCell = createCell(viewType);
        // The map is built when the first holder is created and then reused, so it keeps the
        // fragment value seen at that moment.
        if (extras == null) {
            extras = new HashMap();
            extras.put("fragment", fragment);
        }
        return new HBCellViewHolder(context, viewGroup, hbCell, extras);
    }

    /**
     * 不可被子类覆盖
     */
    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateDataViewHolder only returns HBCellViewHolder.
        HBCellViewHolder cellHolder = (HBCellViewHolder) viewHolder;
        cellHolder.bind(items.get(position), position);
    }

    /**
     * 不可被子类覆盖
     */
    @Override
    public final int getDataCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getDataViewType(int position) {
        // With this default every row is type 0, so createCell always receives 0.
        return 0;
    }

    protected HBCellAdapter() {
        super((Context) null, (List) null);
    }
}
