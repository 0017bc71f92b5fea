/*
 * Inflates a vertical scroll view from a layout resource and registers it by key. Each child
 * template is built through the factory and added to a LinearLayout inside that layout, not to the
 * scroll view itself. Styling applies the background and then the overflow settings.
 */
package com.minebex.android.hbautumn.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.render.factory.RendererFactory;
import com.minebex.android.hbautumn.style.OverflowStyleApplier;
import com.minebex.android.hbautumn.style.BackgroundStyler;
import com.minebex.android.hbautumn.view.AtmnVerticalScrollView;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * VScrollView 渲染器，子元素放入纵向的 flex 容器
 */
public class ScrollRenderer extends BaseRenderer {

    private static final String TAG = ScrollRenderer.class.getSimpleName();

    @SuppressWarnings("unchecked")
    @Override
    public View createView(ViewGroup parent, JsonObject template, ViewTreeBinder binder) {
        final String key = template.get("key").getAsString();
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the parent is used only for inflation and the caller adds the
        // returned view itself.
        final AtmnVerticalScrollView view = (AtmnVerticalScrollView) inflater.inflate(R.layout.hbautumn_view_vscrollview, parent, false);
        applyCommonAttributes(view, template);
        binder.putView(key, view);
        // Children are built with this inner container as their parent, so they take their context
        // from it.
        final LinearLayout flexContainer = (LinearLayout) view.findViewById(R.id.template_autumn_vscrollview_flex_container);
        final JsonArray subTemplates = template.getAsJsonArray("children");
        if (subTemplates != null) {
            for (int index = 0; index < subTemplates.size(); index++) {
                final JsonObject childTemplate = (JsonObject) subTemplates.get(index);
                final ViewBuilder builder = RendererFactory.SingletonHolder.getInstance().getRendererFor(childTemplate);
                // Children that resolve to no renderer are skipped, as in the block renderer.
                if (builder != null) {
                    final View childView = builder.createView(flexContainer, childTemplate, binder);
                    flexContainer.addView(childView);
                }
            }
        }
        return view;
    }


    @Override
    public void applyStyle(View view, JsonObject style, JsonObject templates) {
        final AtmnVerticalScrollView scrollView = (AtmnVerticalScrollView) view;
        BackgroundStyler.applyStyle(scrollView, style);
        // Overflow is applied after the background, on the same scroll view.
        OverflowStyleApplier.applyOverflow(scrollView, style);
    }
}
