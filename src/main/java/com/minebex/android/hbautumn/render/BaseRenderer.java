/*
 * Shared base for the renderers: it copies a template's identifying fields onto view tags so later
 * styling can read them back, and routes applyAttributes to applyStyle, which does nothing here.
 * Each renderer shown builds its view in createView and calls applyCommonAttributes on it.
 */
package com.minebex.android.hbautumn.render;

import android.view.View;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.view.DataBindable;
import com.google.gson.JsonObject;

public abstract class BaseRenderer<T extends View & DataBindable> implements ViewBuilder<T> {

    /**
     * key, class and tag are read without a presence check, so a template missing any of them
     * throws. style and aClass are optional and are tagged only when present.
     */
    protected static void applyCommonAttributes(View view, JsonObject template) {
        final String key = template.get("key").getAsString();
        final String cssClass = template.get("class").getAsString();
        final String tag = template.get("tag").getAsString();
        view.setTag(R.id.autumn_key, key);
        view.setTag(R.id.autumn_css_class, cssClass);
        view.setTag(R.id.autumn_tag, tag);
        if(template.has("style")) {
            final JsonObject style = template.get("style").getAsJsonObject();
            view.setTag(R.id.autumn_css_inner, style);
        }
        if (template.has("aClass")) {
            final String viewClass = template.get("aClass").getAsString();
            view.setTag(R.id.autumn_android_class, viewClass);
        }
    }

    /**
     * Applies the merged style of a node through applyStyle.
     */
    @Override
    public void applyAttributes(T view, JsonObject json, JsonObject config) {
        // The node's json becomes the style argument and config becomes the templates argument.
        applyStyle(view, json, config);
    }

    public void applyStyle(View view, JsonObject style, JsonObject templates) {
    }
}
