/*
 * Shows a list of texts either as plain rows or as single-choice radio rows, and reacts to row
 * taps and to the positive and negative action views. The items, selected index, dismiss-on-select
 * flag and adapter live in DialogParams, which the list adapter reads while binding; a
 * single-choice tap updates the index here and tells the adapter to rebind the affected rows.
 */
package com.minebex.android.hbview.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbview.R;

import java.util.ArrayList;

public final class HBSimpleListDialog extends Dialog implements
        View.OnClickListener, HBSimpleListAdapter.OnItemClickListener{

    /**
     * Both click handlers read this without a null check.
     */
    protected DialogParams params;
    /**
     * A null list type is handled like REGULAR on item clicks.
     */
    protected ListType listType;

    protected HBSimpleListDialog() {
        super(null);
    }

    public static final class DialogParams {
        protected ArrayList<CharSequence> items;
        protected int selectedIndex;
        protected boolean dismissOnSelect;
        protected RecyclerView.Adapter<?> adapter;
    }

    @Override
    public final boolean onItemClick(View view, int position) {
        if (this.listType == null || this.listType == HBSimpleListDialog.ListType.REGULAR) {
            // Simple RecyclerView like behavior
            if (this.params.dismissOnSelect)
                this.dismiss();
        } else if (this.listType == HBSimpleListDialog.ListType.SINGLE) {
            final RadioButton radio = (RadioButton) view.findViewById(R.id.md_control);
            final int oldIndex = this.params.selectedIndex;
            // Tapping the already-selected row changes nothing; otherwise both rows are rebound so
            // onBindViewHolder unchecks the old one, e.g. moving from 1 to 3 refreshes rows 1 and
            // 3.
            if (oldIndex != position) {
                // Index changed, user selected a different item
                this.params.selectedIndex = position;
                // Checks the tapped radio at once, before the rebind runs.
                radio.setChecked(true);
                this.params.adapter.notifyItemChanged(oldIndex);
                this.params.adapter.notifyItemChanged(position);
            }
            // Dismisses even when the same item was tapped again.
            if (this.params.dismissOnSelect)
                this.dismiss();
        }
        return true;
    }

    protected enum ListType {
        REGULAR, SINGLE;

        /**
         * A null type makes the switch throw NullPointerException.
         */
        public static int getLayoutForType(ListType type) {
            switch (type) {
                case REGULAR:
                    return R.layout.hb_simple_list_item;
                case SINGLE:
                    return R.layout.hb_simple_list_item_single;
                default:
                    throw new IllegalArgumentException("Not a valid list type");
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Positive and negative views act alike: each dismisses only when dismissOnSelect is set,
        // and any other view id is ignored.
        if (v.getId() == R.id.tv_positive) {
            if (params.dismissOnSelect)
                dismiss();
        } else if (v.getId() == R.id.tv_negative) {
            if (params.dismissOnSelect)
                dismiss();
        }

    }
}
