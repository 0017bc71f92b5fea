/*
 * Feeds a JSON array of items to an Android list view, building each row from its item JSON
 * through the renderer factory. Rows are grouped by view type: getItemViewType maps each item's
 * li_type string through typeIndex. getView reuses a recycled row only when its stored type tag
 * matches; otherwise it inflates a fresh frame, builds and styles the content tree, and stores the
 * binder and type as view tags. Every returned row is then rebound to the current item's JSON
 * through its binder.
 */
package com.minebex.android.hbautumn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.render.ViewBuilder;
import com.minebex.android.hbautumn.render.factory.RendererFactory;
import com.minebex.android.hbautumn.style.ViewStyler;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class AutumnListAdapter extends BaseAdapter{
    private Context context;
    public JsonObject config;
    public JsonArray items = new JsonArray();
    public String key;
    public Autumn.ScriptEventListener listener;
    /**
     * Maps each li_type string to a view type number; every li_type that appears in items needs an
     * entry here, since getItemViewType unboxes the lookup result.
     */
    public Map<String, Integer> typeIndex = new HashMap<>();

    public final int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public AutumnListAdapter(Context context) {
        this.context = context;
    }

    public final Object getItem(int position) {
        return getItemJson(position);
    }

    private JsonObject getItemJson(int position) {
        return items.get(position).getAsJsonObject();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        JsonObject itemJson = getItemJson(position);
        int viewType = getItemViewType(position);
        View itemView;
        // A recycled row is reused only when it was built for the same view type, because a row of
        // another type holds a different view tree and binder.
        if (convertView == null || viewType != ((int) convertView.getTag(R.id.autumn_list_view_type))) {
            FrameLayout layout = (FrameLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hbautumn_view_lv_item, parent, false);
            itemView = layout;
            ViewBuilder viewBuilder = RendererFactory.SingletonHolder
                    .getInstance().getRendererFor(itemJson);
            ViewTreeBinder binder = new ViewTreeBinder(context, config, listener, key);
            View itemContentView = viewBuilder.createView(layout, itemJson, binder);
            ViewStyler.applyStyles(itemContentView, config);
            layout.addView(itemContentView);
            // Both tags are needed: the reuse check above reads the type tag, and the bind step
            // below reads the binder tag, including for recycled rows.
            itemView.setTag(R.id.autumn_viewholder, binder);
            itemView.setTag(R.id.autumn_list_view_type, viewType);
        } else {
            itemView = convertView;
        }

        ((ViewTreeBinder)itemView.getTag(R.id.autumn_viewholder)).bindTree(itemJson);
        return itemView;
    }

    @Override
    public final int getViewTypeCount() {
        // An empty typeIndex still reports one view type, because the list widget requires at
        // least one.
        return typeIndex.size() == 0 ? 1 : typeIndex.size();
    }

    @Override
    public final int getItemViewType(int position) {
        JsonObject itemJson = getItemJson(position);
        String li_type = itemJson.get("li_type").getAsString();
        return typeIndex.get(li_type);
    }
}
