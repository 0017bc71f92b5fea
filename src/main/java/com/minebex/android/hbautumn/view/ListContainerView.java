package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.adapter.AutumnListAdapter;

/**
 * Vertical list of a "ul" node: one row per "li" child, built by its AutumnListAdapter.
 */
public class ListContainerView extends LinearLayout implements DataBindable, ActionBindable {

    private AutumnListAdapter adapter;
    /**
     * Every notifyDataSetChanged of the adapter lays out the rows again.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutRows();
        }
    };

    public ListContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setAdapter(AutumnListAdapter adapter) {
        // The old adapter is detached so it stops driving these rows.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // adapter must not be null; bindAction and bindData also need it set.
        adapter.registerDataSetObserver(observer);
        layoutRows();
    }

    public AutumnListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void bindAction(Autumn.ScriptEventListener listener, String jsKey) {
        adapter.listener = listener;
        adapter.key = jsKey;
    }

    @Override
    public void bindData(JsonObject json) {
        JsonArray children = json.has("children") ? json.getAsJsonArray("children") : new JsonArray();
        for (JsonElement child : children) {
            String type = child.getAsJsonObject().get("li_type").getAsString();
            if (!adapter.typeIndex.containsKey(type)) {
                // Types are numbered by first appearance and keep their numbers across binds.
                adapter.typeIndex.put(type, adapter.typeIndex.size());
            }
        }
        adapter.items = children;
        adapter.notifyDataSetChanged();
    }

    // rows of the same type keep their views, like a ListView's convertView
    private void layoutRows() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The view already at this position is offered to the adapter for reuse.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View row = adapter.getView(i, old, this);
            // If the adapter returns the same view it stays in place; otherwise the new one
            // replaces it at i.
            if (row != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(row, i);
            }
        }
        // Rows past the new count are removed, e.g. going from 5 rows to 3 removes indices 3 and
        // 4.
        while (getChildCount() > count) {
            removeViewAt(count);
        }
    }
}
