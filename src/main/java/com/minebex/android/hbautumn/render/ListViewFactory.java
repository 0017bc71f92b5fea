/*
 * Builds a list container view with a fresh AutumnListAdapter and registers it with the binder
 * under the node's key. applyAttributes passes the config object to that adapter, which uses it to
 * style each row it builds, and applies background styling.
 */
package com.minebex.android.hbautumn.render;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.adapter.AutumnListAdapter;
import com.minebex.android.hbautumn.style.BackgroundStyler;
import com.minebex.android.hbautumn.view.ListContainerView;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonObject;

public final class ListViewFactory extends BaseRenderer {
    @Override
    public final View createView(ViewGroup parent, JsonObject json, ViewTreeBinder binder) {
        String key = json.get("key").getAsString();
        ListContainerView view = new ListContainerView(parent.getContext());
        view.setAdapter(new AutumnListAdapter(parent.getContext()));
        applyCommonAttributes(view, json);
        binder.putView(key, view);
        return view;
    }

    @Override
    public final void applyAttributes(View view, JsonObject json, JsonObject config) {
        ListContainerView listContainerView = (ListContainerView) view;
        // The config is handed over only when the adapter is still an AutumnListAdapter; any other
        // adapter set later is left alone.
        if (listContainerView.getAdapter() instanceof AutumnListAdapter) {
            AutumnListAdapter adapter = listContainerView.getAdapter();
            adapter.config = config;
        }
        BackgroundStyler.applyStyle(listContainerView, json);
    }
}
