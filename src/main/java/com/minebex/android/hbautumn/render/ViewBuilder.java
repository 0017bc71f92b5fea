/*
 * Renderer contract: createView builds a view for a JSON node under a parent, registering it with
 * a binder; applyAttributes styles such a view from JSON and config.
 */
package com.minebex.android.hbautumn.render;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.view.DataBindable;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonObject;

public interface ViewBuilder<T extends View & DataBindable> {
    View createView(ViewGroup parent, JsonObject json, ViewTreeBinder binder);

    void applyAttributes(T view, JsonObject json, JsonObject config);
}
