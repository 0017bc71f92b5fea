/*
 * Base for holders that inflate a view and later bind a cell to it: createView calls onCreateView
 * and tags the result with the holder, and bindCell filters null input before calling onBindCell.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class CellViewHolder<T> {
    public Context context;

    public CellViewHolder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Create ViewHolder fail, content is null");
        }
        this.context = context;
    }

    public final View createView(ViewGroup viewGroup) {
        View view = onCreateView(viewGroup);
        if (view != null) {
            view.setTag(this);
        }
        return view;
    }

    /**
     * 绑定数据
     */
    public boolean bindCell(T cell) {
        // A null cell returns false without reaching the subclass.
        if (context == null || cell == null) {
            return false;
        }
        return onBindCell(cell);
    }

    protected abstract View onCreateView(ViewGroup viewGroup);

    protected abstract boolean onBindCell(T cell);

}
