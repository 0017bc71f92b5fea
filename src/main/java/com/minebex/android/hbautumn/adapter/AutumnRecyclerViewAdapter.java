/*
 * Adapts a JSON array of items to a RecyclerView, where each item's li_type string picks its view
 * type via typeIndex. onCreateViewHolder builds a content tree for a view type from the template
 * item JSON stored in itemsByPosition under that type number, styles it with config, and keeps its
 * binder in the holder. onBindViewHolder then rebinds that same tree to whichever item JSON sits
 * at the bound position. typeIndex needs an entry for every li_type in items, since the lookup is
 * unboxed.
 */
package com.minebex.android.hbautumn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.render.ViewBuilder;
import com.minebex.android.hbautumn.render.factory.RendererFactory;
import com.minebex.android.hbautumn.style.ViewStyler;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class AutumnRecyclerViewAdapter extends RecyclerView.Adapter{
    public String tagName;
    private Context context;
    public JsonArray items = new JsonArray();
    public JsonObject config;
    public Map<String, Integer> typeIndex = new HashMap<>();
    /**
     * Keyed by view type number, not by adapter position: each entry is the item JSON used as the
     * template when a holder of that type is first created.
     */
    public Map<Integer, JsonObject> itemsByPosition = new HashMap<>();
    public Autumn.ScriptEventListener listener;

    public AutumnRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        JsonObject itemJson = getItemJson(position);
        String li_type = itemJson.get("li_type").getAsString();
        return typeIndex.get(li_type);
    }

    private JsonObject getItemJson(int position) {
        return items.get(position).getAsJsonObject();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder itemViewHolder = new ItemViewHolder(parent);
        JsonObject itemJsonObject = itemsByPosition.get(viewType);
        ViewBuilder viewBuilder = RendererFactory.SingletonHolder
                .getInstance().getRendererFor(itemJsonObject);
        ViewTreeBinder binder = new ViewTreeBinder(context, config, listener, tagName);
        View itemContentView = viewBuilder.createView(itemViewHolder.container, itemJsonObject, binder);
        ViewStyler.applyStyles(itemContentView, config);
        itemViewHolder.container.addView(itemContentView);

        itemViewHolder.binder = binder;
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        JsonObject json = getItemJson(position);
        // The view tree was built once in onCreateViewHolder, so binding only pushes the new
        // item's data through the stored binder.
        itemViewHolder.binder.bindTree(json);
    }

    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        YogaLayout container;
        ViewTreeBinder binder;

        public ItemViewHolder(ViewGroup view) {
            super(LayoutInflater.from(view.getContext()).inflate(R.layout.hbautumn_view_rv_item, view, false));
            // The item layout provides a Yoga flex container into which onCreateViewHolder adds
            // the built content view.
            container = (YogaLayout) itemView.findViewById(R.id.template_autumn_item_container);
        }
    }
}
