/*
 * Row holder that wraps an HBCell: it prepares the cell's view before the RecyclerView.ViewHolder
 * constructor needs it, registers itself as the cell's callback, and records the bound item and
 * position.
 */
package com.valsaro.minebex.hbcell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public class HBCellViewHolder extends RecyclerView.ViewHolder
        implements HBCell.Callback {

    private Object data;
    private int position;
    private HBCell cell;
    private Map<String, Object> extras;

    /**
     * 在调用super前初始化cell的视图
     */
    private static final View prepareView(Context context, ViewGroup viewGroup, HBCell hbCell) {
        // Static so it can run as the super argument; context and parent are set first because
        // createView may read them.
        hbCell.context = context;
        hbCell.parent = viewGroup;
        // A cell that already has a view keeps it instead of building a new one.
        if (hbCell.view == null) {
            LayoutInflater.from(context);
            hbCell.view = hbCell.createView();
        }
        return hbCell.view;
    }

    public HBCellViewHolder(Context context, ViewGroup viewGroup, HBCell hbCell, Map extras) {
        super(prepareView(context, viewGroup, hbCell));
        this.extras = extras;
        cell = hbCell;
        hbCell.callback = this;
    }

    public final void bind(Object data, int position) {
        this.data = data;
        this.position = position;
        cell.bindListener();
    }


}
