/*
 * Builds a view of a given class by calling its single-argument Context constructor reflectively,
 * applies common attributes and registers it with the binder. If construction fails, it logs the
 * error, removes the node's aClass entry and falls back to the default renderer for the node's
 * tag.
 */
package com.minebex.android.hbautumn.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.render.factory.RendererFactory;
import com.minebex.android.hbautumn.view.DataBindable;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonObject;

import java.lang.reflect.Constructor;

public final class ReflectViewFactory<T extends View & DataBindable> extends BaseRenderer<T> {
    private Class<T> viewClass;


    public ReflectViewFactory(Class<T> viewClass) {
        this.viewClass = viewClass;
    }

    @Override
    public final View createView(ViewGroup parent, JsonObject json, ViewTreeBinder binder) {
        String key = json.get("key").getAsString();
        try {
            Constructor<T> constructor = viewClass.getConstructor(Context.class);
            T createdView = constructor.newInstance(parent.getContext());
            applyCommonAttributes(createdView, json);
            binder.putView(key, createdView);
            return createdView;
        } catch (Exception e) {
            e.printStackTrace();

            // The entry is removed from the node JSON object itself, so later lookups on this same
            // node see no aClass.
            json.remove("aClass");
            String tag = json.get("tag").getAsString();

            ViewBuilder defaultRenderer = RendererFactory.SingletonHolder.getInstance().getRenderer(tag);
            return defaultRenderer.createView(parent, json, binder);
        }
    }

    @Override
    public final void applyAttributes(T view, JsonObject json, JsonObject config) {
    }
}
