/*
 * Binds each entry of the owning list dialog's item list to a row inflated from layoutRes, showing
 * its text and, for the single-choice list type, a radio button that is checked when the row's
 * position equals the dialog's selected index. Row taps pass through each view holder to the
 * adapter's item-click listener with the holder's current adapter position.
 */
package com.minebex.android.hbview.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbview.R;

final class HBSimpleListAdapter extends RecyclerView.Adapter {

    /**
     * Source of the item list, selected index and list type read during binding and counting.
     */
    private HBSimpleListDialog dialog;
    private HBSimpleListAdapter.OnItemClickListener itemClickListener;
    /**
     * Layout inflated for every row; ListType.getLayoutForType maps a list type to its matching
     * layout.
     */
    private @LayoutRes int layoutRes;

    public interface OnItemClickListener {
        /**
         * A list item was selected.
         *
         * @param view     The view of the item that was clicked.
         * @param position The position of the view that was clicked, not necessarily
         *                 the position that's currently selected.
         */
        boolean onItemClick(View view, int position);
    }

    /**
     * Finds the row's control and title views once at creation, so binding does no repeated
     * lookups.
     */
    public static class DefaultVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private HBSimpleListAdapter adapter;
        final CompoundButton control;
        final TextView title;

        public DefaultVH(View itemView, HBSimpleListAdapter adapter) {
            super(itemView);
            this.control = itemView.findViewById(R.id.md_control);
            this.title = itemView.findViewById(R.id.md_title);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (adapter.itemClickListener != null) {
                if (adapter.dialog.params.items != null && getAdapterPosition() >= 0 && getAdapterPosition() < adapter.dialog.params.items.size())
                    adapter.dialog.params.items.get(getAdapterPosition());
                adapter.itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DefaultVH h = (DefaultVH) holder;
        // Only single-choice rows cast their control to RadioButton, so the single-choice layout
        // must hold a RadioButton with id md_control.
        if (dialog.listType == HBSimpleListDialog.ListType.SINGLE) {
            RadioButton radio = (RadioButton) h.control;
            // Set on every bind so recycled rows drop stale checks; with selectedIndex 2, only row
            // 2 ends up checked.
            radio.setChecked(dialog.params.selectedIndex == position);
        }

        h.title.setText(dialog.params.items.get(position));
    }

    @Override
    public final int getItemCount() {
        // A null item list counts as empty, so no rows are created or bound.
        return dialog.params.items != null ? dialog.params.items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        final View v = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new DefaultVH(v, HBSimpleListAdapter.this);
    }
}
