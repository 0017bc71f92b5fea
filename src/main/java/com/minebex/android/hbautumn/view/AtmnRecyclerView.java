package com.minebex.android.hbautumn.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.adapter.AutumnRecyclerViewAdapter;

/**
 * Flexbox grid of a "ul type=pro" node; each "li" child is an item, the first li of each li_type
 * is the template of that view type.
 */
public class AtmnRecyclerView extends RecyclerView implements DataBindable, ActionBindable {

    public AtmnRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void bindAction(Autumn.ScriptEventListener listener, String jsKey) {
        // Does nothing until an AutumnRecyclerViewAdapter is set, so set the adapter first.
        if (getAdapter() instanceof AutumnRecyclerViewAdapter) {
            AutumnRecyclerViewAdapter adapter = (AutumnRecyclerViewAdapter) getAdapter();
            adapter.listener = listener;
            adapter.tagName = jsKey;
        }
    }

    @Override
    public void bindData(JsonObject json) {
        if (!(getAdapter() instanceof AutumnRecyclerViewAdapter)) {
            return;
        }
        AutumnRecyclerViewAdapter adapter = (AutumnRecyclerViewAdapter) getAdapter();
        // A node without "children" empties the grid.
        JsonArray children = json.has("children") ? json.getAsJsonArray("children") : new JsonArray();
        for (JsonElement element : children) {
            JsonObject child = element.getAsJsonObject();
            // Every child must be an object with a string li_type, or this throws.
            String type = child.get("li_type").getAsString();
            if (!adapter.typeIndex.containsKey(type)) {
                // View types count up by first appearance and persist across binds: types a, b, a
                // give a=0, b=1. itemsByPosition keeps the first li of each type, keyed by view
                // type.
                int viewType = adapter.typeIndex.size();
                adapter.typeIndex.put(type, viewType);
                adapter.itemsByPosition.put(viewType, child);
            }
        }
        adapter.items = children;
        adapter.notifyDataSetChanged();
    }
}
