/*
 * Builds a page indicator view that has no children and registers it by key. applyStyle layers the
 * style's indicator settings over fixed defaults and pushes them onto the indicator's inner
 * pageIndicator. It also attaches a change listener that refers back to the indicator.
 */
package com.minebex.android.hbautumn.render;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.style.BackgroundStyler;
import com.minebex.android.hbautumn.util.ScreenUtils;
import com.minebex.android.hbautumn.util.ValueParser;
import com.minebex.android.hbautumn.view.PageChangeListener;
import com.minebex.android.hbautumn.view.PageIndicatorView;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonObject;

/**
 * Page indicator builder
 */
public final class PagerRenderer extends BaseRenderer {

    @Override
    public View createView(ViewGroup parent, JsonObject template, ViewTreeBinder binder) {
        final String key = template.get("key").getAsString();
        final PageIndicatorView view = new PageIndicatorView(parent.getContext());
        applyCommonAttributes(view, template);
        binder.putView(key, view);
        return view;
    }

    @Override
    public void applyStyle(View view, JsonObject style, JsonObject templates) {
        final PageIndicatorView indicator = (PageIndicatorView) view;
        BackgroundStyler.applyStyle(indicator, style);
        // Stores the templates object on the indicator as childrenCss.
        indicator.childrenCss = templates;
        // looped is reset on every call, so restyling without indicator_mode set to loop turns
        // looping off.
        indicator.looped = false;
        String fillColor = "#FF4965";
        String pageColor = "#55ffffff";
        String strokeColor = "#55ffffff";
        // radius is in dp and converted to pixels when it is applied, while strokeWidth is passed
        // through unconverted.
        float radius = PageIndicatorView.DEFAULT_RADIUS;
        float strokeWidth = PageIndicatorView.DEFAULT_STROKE_WIDTH;
        if (style.has("indicator_fill_color")) {
            fillColor = style.get("indicator_fill_color").getAsString();
        }
        if (style.has("indicator_page_color")) {
            pageColor = style.get("indicator_page_color").getAsString();
        }
        if (style.has("indicator_stroke_color")) {
            strokeColor = style.get("indicator_stroke_color").getAsString();
        }
        if (style.has("indicator_radius")) {
            radius = style.get("indicator_radius").getAsFloat();
        }
        if (style.has("indicator_stroke_width")) {
            strokeWidth = style.get("indicator_stroke_width").getAsFloat();
        }
        if (style.has("indicator_mode")) {
            // Only the exact string "loop" enables looping; any other mode value leaves looped
            // false.
            if ("loop".equals(style.get("indicator_mode").getAsString())) {
                indicator.looped = true;
            }
        }
        // interval is assigned only when present; otherwise the indicator keeps whatever value it
        // already held.
        if (style.has("interval")) {
            indicator.interval = style.get("interval").getAsInt();
        }
        indicator.pageIndicator.setRadius(ScreenUtils.dpToPx(indicator.getContext(),radius));
        // The default colors are ARGB hex strings; style values go through the same
        // ValueParser.parseColor call.
        indicator.pageIndicator.setFillColor(ValueParser.parseColor(fillColor));
        indicator.pageIndicator.setPageColor(ValueParser.parseColor(pageColor));
        indicator.pageIndicator.setStrokeColor(ValueParser.parseColor(strokeColor));
        indicator.pageIndicator.setStrokeWidth(strokeWidth);
        // A new PageChangeListener is created and set each time applyStyle runs.
        indicator.pageIndicator.setOnPageChangeListener(new PageChangeListener(indicator));
    }
    
}
