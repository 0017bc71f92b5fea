/*
 * Builds a container view for a JSON node and recursively builds its children. Each entry in the
 * node's children array is handed to whatever renderer the factory returns for it, which may
 * itself be a container, so nested trees are built depth first. All views in the tree register
 * with the same binder under their keys.
 */
package com.minebex.android.hbautumn.render;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.render.factory.RendererFactory;
import com.minebex.android.hbautumn.style.BackgroundStyler;
import com.minebex.android.hbautumn.view.ContainerView;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ContainerViewFactory extends BaseRenderer {
    static {
        ContainerViewFactory.class.getSimpleName();
    }

    @Override
    public final View createView(ViewGroup parent, JsonObject json, ViewTreeBinder binder) {
        String key = json.get("key").getAsString();
        ContainerView view = new ContainerView(parent.getContext());
        applyCommonAttributes(view, json);
        binder.putView(key, view);
        JsonArray childJsonArray = json.getAsJsonArray("children");
        if (childJsonArray != null) {
            for (int i = 0; i < childJsonArray.size(); i++) {
                JsonObject childJson = (JsonObject) childJsonArray.get(i);
                ViewBuilder builder = RendererFactory.SingletonHolder.getInstance().getRendererFor(childJson);
                // Children for which the factory returns no renderer are skipped rather than
                // stopping the build.
                if (builder != null) {
                    View child = builder.createView(view, childJson, binder);
                    view.addView(child);
                }
            }
        }

        return view;
    }

    @Override
    public final void applyAttributes(View view, JsonObject json, JsonObject config) {
        ContainerView containerView = (ContainerView) view;
        BackgroundStyler.applyStyle(containerView, json);
    }
}
