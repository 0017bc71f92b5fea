/*
 * Feeds a ListView-style list with ItemCell objects, using the host's ViewTypeRegistry to create a
 * view for each cell class and to map cell classes to view types. getView reuses the convertView
 * it is given, or creates one through the registry. It then takes the CellView stored under the
 * R.id.tag_refund_view tag and hands it the current cell. cells must be set before the list asks
 * for anything beyond the count.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegistry;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;

import java.util.List;

public final class HotPlugCellAdapter extends BaseAdapter {

    /**
     * Assigned directly by callers. A null list counts as empty in getCount, but the other methods
     * index it directly.
     */
    public List<ItemCell> cells;
    private HotPlugComponent host;
    private ViewTypeRegistry cellFactory;

    public HotPlugCellAdapter(HotPlugComponent host) {

        this.host = host;
        // The registry is fetched once from the host and used for creating views, for view types
        // and for the type count.
        cellFactory = (ViewTypeRegistry) host.getService(ViewTypeRegistry.class);
    }

    @Override
    public final int getCount() {
        if (cells == null) {
            return 0;
        } else {
            return cells.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // getView relies on each registry-created view carrying its CellView under the tag
            // read below.
            convertView = cellFactory.createView(cells.get(position).getClass(), parent.getContext(), parent);
        }
        // The list reuses a convertView only for rows of the same view type, so the stored
        // CellView matches the cell's class.
        CellView cellView = (CellView) convertView.getTag(R.id.tag_refund_view);
        cellView.setItemCell(cells.get(position));

        return convertView;
    }

    @Override
    public final int getItemViewType(int position) {
        return cellFactory.getViewType(cells.get(position).getClass());
    }

    @Override
    public final int getViewTypeCount() {
        // Must cover every value getItemViewType can return for the cells in the list.
        return cellFactory.getViewTypeCount();
    }

}
