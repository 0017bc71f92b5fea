/*
 * Builds a BlockLayout for a template and registers it with the binder under its key. It then
 * builds each child template depth-first through the renderer the factory picks for it, and adds
 * the child to the block. Styling only applies the background.
 */
package com.minebex.android.hbautumn.render;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.render.factory.RendererFactory;
import com.minebex.android.hbautumn.style.BackgroundStyler;
import com.minebex.android.hbautumn.view.BlockLayout;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class BlockRenderer extends BaseRenderer {

    private static final String TAG = BlockRenderer.class.getSimpleName();

    @SuppressWarnings("unchecked")
    @Override
    public View createView(ViewGroup parent, JsonObject template, ViewTreeBinder binder) {
        final String key = template.get("key").getAsString();
        final BlockLayout view = new BlockLayout(parent.getContext());
        applyCommonAttributes(view, template);
        // The block is registered before its children are built, so the binder receives views
        // parent first, in depth-first order.
        binder.putView(key, view);
        final JsonArray subTemplates = template.getAsJsonArray("children");
        if (subTemplates != null) {
            for (int index = 0; index < subTemplates.size(); index++) {
                // The cast assumes every child entry is a JSON object; any other element type
                // throws ClassCastException.
                final JsonObject childTemplate = (JsonObject) subTemplates.get(index);
                final ViewBuilder builder = RendererFactory.SingletonHolder.getInstance().getRendererFor(childTemplate);
                // A child whose tag and aClass resolve to no renderer is skipped silently, and the
                // loop continues with its siblings.
                if (builder != null) {
                    // The block is passed as the parent so that child renderers take their context
                    // from it.
                    final View childView = builder.createView(view, childTemplate, binder);
                    view.addView(childView);
                }
            }
        }

        return view;
    }


    @Override
    public void applyStyle(View view, JsonObject style, JsonObject templates) {
        final BlockLayout blockLayout = (BlockLayout) view;
        BackgroundStyler.applyStyle(blockLayout, style);
    }
}
