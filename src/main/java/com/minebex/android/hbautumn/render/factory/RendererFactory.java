/*
 * A single process-wide registry that maps template tags to view builders. getRendererFor reads a
 * template's tag and its optional aClass. If aClass names a View that implements DataBindable, it
 * returns a new ReflectViewFactory for that class. Otherwise it returns the shared builder
 * registered for the tag, or null when the tag is unknown. Registered builders are single
 * instances reused for every template with the same tag.
 */
package com.minebex.android.hbautumn.render.factory;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbautumn.render.ButtonViewFactory;
import com.minebex.android.hbautumn.render.ImageViewFactory;
import com.minebex.android.hbautumn.render.BlockRenderer;
import com.minebex.android.hbautumn.render.ContainerViewFactory;
import com.minebex.android.hbautumn.render.HorizontalScrollViewFactory;
import com.minebex.android.hbautumn.render.ListViewFactory;
import com.minebex.android.hbautumn.render.PagerRenderer;
import com.minebex.android.hbautumn.render.ReflectViewFactory;
import com.minebex.android.hbautumn.render.RecyclerViewFactory;
import com.minebex.android.hbautumn.render.ScrollRenderer;
import com.minebex.android.hbautumn.render.TextRenderer;
import com.minebex.android.hbautumn.render.ViewBuilder;
import com.minebex.android.hbautumn.view.DataBindable;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class RendererFactory {

    public static final class SingletonHolder {

        private static final RendererFactory instance;

        static {
            // The instance is built in the holder's static initializer, which the JVM runs once,
            // on first use of the holder.
            instance = new RendererFactory();
        }

        public static RendererFactory getInstance() {
            return instance;
        }
    }

    private Map<String, ViewBuilder> renderers;

    private RendererFactory() {

        // Tags are matched exactly and case-sensitively, so "HScrollView" and "hscrollview" are
        // different keys.
        renderers = new HashMap<>();
        register("ul", new ListViewFactory());
        register("rv", new RecyclerViewFactory());
        // span, price, p and a each get their own TextRenderer instance, and div and li each get
        // their own BlockRenderer.
        register("span", new TextRenderer());
        register("price", new TextRenderer());
        register("p", new TextRenderer());
        register("div", new BlockRenderer());
        register("li", new BlockRenderer());
        register("img", new ImageViewFactory());
        register("roundimg", new ImageViewFactory());
        register("button", new ButtonViewFactory());
        register("a", new TextRenderer());
        register("framelayout", new ContainerViewFactory());
        register("HScrollView", new HorizontalScrollViewFactory());
        register("VScrollView", new ScrollRenderer());
        register("ViewPager", new PagerRenderer());
    }

    public ViewBuilder getRenderer(String tag) {
        // Returns null for a tag that was never registered.
        return renderers.get(tag);
    }

    public ViewBuilder getRendererFor(JsonObject template) {
        final String tag = template.get("tag").getAsString();
        final String clsStr = template.has("aClass") ? template.get("aClass").getAsString() : null;
        return resolveRenderer(tag, clsStr, template);
    }

    // A custom view class is used when it is a View implementing DataBindable; otherwise the tag's renderer applies
    @SuppressWarnings("unchecked")
    private ViewBuilder resolveRenderer(String tag, String cls, JsonObject template) {
        if (!TextUtils.isEmpty(cls)) {
            try {
                final Class<View> parentClass = View.class;
                final Class<DataBindable> markerClass = DataBindable.class;
                // Class.forName also initializes the named class on first lookup.
                final Class aClass = Class.forName(cls);
                final boolean hasParent = parentClass.isAssignableFrom(aClass);
                final boolean hasMarker = markerClass.isAssignableFrom(aClass);
                if (hasParent && hasMarker) {
                    // A new factory is created on every call; nothing is cached per class.
                    return new ReflectViewFactory(aClass);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Removing aClass changes the caller's template. The later applyCommonAttributes call
            // then sets no android-class tag, and later lookups for the same template skip
            // reflection. This happens both for a class that was not found and for one that fails
            // the View or DataBindable check.
            template.remove("aClass");
        }
        return renderers.get(tag);
    }

    private void register(String tag, ViewBuilder builder) {
        // A duplicate tag is ignored, so the first builder registered for a tag stays in place.
        if (renderers.containsKey(tag)) {
            return;
        }
        renderers.put(tag, builder);
    }
}
