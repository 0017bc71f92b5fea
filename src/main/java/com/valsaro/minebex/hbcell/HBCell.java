/*
 * Base for one list cell: HBCellViewHolder sets context and parent, calls createView only while
 * view is null, and reapplies the click listener on every bind.
 */
package com.valsaro.minebex.hbcell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class HBCell<T> {

    public Context context;

    public ViewGroup parent;

    public View view;

    Callback callback;

    private View.OnClickListener clickListener;

    public final void bindListener() {
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public abstract View createView();

    public interface Callback {

    }

}
