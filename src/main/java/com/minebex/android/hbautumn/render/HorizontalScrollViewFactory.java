/*
 * Builds a horizontally scrolling container from an inflated layout and fills its inner Yoga flex
 * container with child views built from the node's children array, using the renderer the factory
 * returns for each child. The scroll view itself is registered with the binder under the node's
 * key, and children register themselves as their renderers build them. applyAttributes sets
 * background and overflow styling on the scroll view.
 */
package com.minebex.android.hbautumn.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.render.factory.RendererFactory;
import com.minebex.android.hbautumn.style.BackgroundStyler;
import com.minebex.android.hbautumn.style.OverflowStyleApplier;
import com.minebex.android.hbautumn.view.HorizontalScrollContainer;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class HorizontalScrollViewFactory  extends BaseRenderer {
    static {
        HorizontalScrollViewFactory.class.getSimpleName();
    }

    @Override
    public final View createView(ViewGroup parent, JsonObject json, ViewTreeBinder binder) {
        String key = json.get("key").getAsString();
        HorizontalScrollContainer view = (HorizontalScrollContainer) LayoutInflater.from(parent.getContext()).inflate(R.layout.hbautumn_view_hscrollview,
                parent, false);
        applyCommonAttributes(view, json);
        binder.putView(key, view);

        // Children go into this inner flex container, not the scroll view itself, and are built
        // with it as their parent.
        YogaLayout flexContainer = (YogaLayout)view.findViewById(R.id.template_autumn_hscrollview_flex_container);
        JsonArray childJsonArray = json.getAsJsonArray("children");
        if (childJsonArray != null) {
            for (int i = 0; i < childJsonArray.size(); i++) {
                JsonObject childJson = (JsonObject) childJsonArray.get(i);
                ViewBuilder builder = RendererFactory.SingletonHolder.getInstance().getRendererFor(childJson);
                // A child with no matching renderer is skipped.
                if (builder != null) {
                    View child = builder.createView(flexContainer, childJson, binder);
                    flexContainer.addView(child);
                }
            }
        }

        return view;
    }

    @Override
    public final void applyAttributes(View view, JsonObject json, JsonObject config) {
        HorizontalScrollContainer containerView = (HorizontalScrollContainer) view;
        BackgroundStyler.applyStyle(containerView, json);
        OverflowStyleApplier.applyOverflow(containerView, json);
    }
}
