/*
 * Builds a button view for a JSON node, applies common attributes, and registers it with the
 * binder under the node's key so later data binding can find it.
 */
package com.minebex.android.hbautumn.render;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.view.AtmnButtonView;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonObject;

public final class ButtonViewFactory extends BaseRenderer {
    @Override
    public final View createView(ViewGroup parent, JsonObject json, ViewTreeBinder binder) {
        String key = json.get("key").getAsString();
        AtmnButtonView view = new AtmnButtonView(parent.getContext());
        applyCommonAttributes(view, json);
        binder.putView(key, view);
        return view;
    }

    /**
     * Adds no button-specific attributes.
     */
    @Override
    public final void applyAttributes(View view, JsonObject json, JsonObject config) {
    }
}
