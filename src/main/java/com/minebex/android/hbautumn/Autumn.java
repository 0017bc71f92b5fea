/*
 * Front object of the template rendering library: it renders a template with data into a JSON view
 * description and inflates that description into real views. Builder.build wires a ScriptEngine
 * and two Mustache lambdas, renderEvent and eval, into the shared data map that every render
 * passes as parent context. render and renderAsync go through MustacheRenderer. inflateView then
 * builds, styles and binds the views, routing script events back to the same engine. release
 * closes the engine's runtime.
 */
package com.minebex.android.hbautumn;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.debug.TemplateChooser;
import com.minebex.android.hbautumn.model.TemplateData;
import com.minebex.android.hbautumn.render.ViewBuilder;
import com.minebex.android.hbautumn.render.api.RendererMarker;
import com.minebex.android.hbautumn.render.factory.RendererFactory;
import com.minebex.android.hbautumn.script.ScriptEngine;
import com.minebex.android.hbautumn.style.ViewStyler;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.view.BlockLayout;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.minebex.android.hbautumn.viewholder.ViewTreeBinder;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 渲染类的入口
 */
public final class Autumn {
    // 上下文
    Context context;
    // 脚本引擎
    ScriptEngine renderer;
    RendererMarker dataSource;

    /**
     * Weak references to views bound by every inflateView call; the list only grows, but it does
     * not keep the views alive.
     */
    private List<WeakReference<View>> placeholderRefs = new ArrayList<>();

    // Mustache 渲染时使用的 lambda
    HashMap<String, Object> data = new HashMap<>();

    private final RendererFactory viewFactory = RendererFactory.SingletonHolder.getInstance();

    /**
     * Created on the first inflateView and shared by later ones.
     */
    private ScriptEventListener scriptListener;

    // --------------------------------------------------------------------
    //  <editor-fold desc="构造器">

    public static final class Builder {
        private RendererMarker builderSource;

        /**
         * 开工!
         *
         * @param context 上下文
         */
        public final Autumn build(Context context) {
            Autumn builder = new Autumn();
            builder.dataSource = this.builderSource;
            builder.context = context;
            builder.renderer = new ScriptEngine(context);
            // These keys become Mustache lambdas that templates use as sections, such as a
            // renderEvent or eval section.
            builder.data.put("renderEvent", new RenderEventHandler(builder));
            builder.data.put("eval", new EvalHandler(builder));
            return builder;
        }
    }
    //</editor-fold desc="构造器">

    public final void release() {
        renderer.active = false;
        // The null check lets release be called more than once.
        if (renderer.runtime != null) {
            renderer.runtime.close();
            renderer.runtime = null;
        }
    }

    public final <T> JsonObject render(T data, String templateId) {
        return MustacheRenderer.render(templateId, data, renderer, this.data);
    }

    public final <T> void renderAsync(T data, String templateId, Callback callback) {
        MustacheRenderer.RenderTask task = new MustacheRenderer.RenderTask(context, callback);
        // Argument order must match the indexes RenderTask.doInBackground reads: template id,
        // data, engine, lambda map.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, templateId, data, renderer, this.data);
    }

    public interface Callback {
        void onSuccess(JsonObject jsonObject);

        void onError();
    }

    @Deprecated
    public static void updateTemplateData(JsonObject data) {
        TemplateManager.getInstance().cacheTemplates(data);
    }

    // 将渲染出的 JsonObject 扩充到 占位view(stubView) 上
    public final ViewGroup inflateView(AtmnViewHolder holder, ViewStub stubView, JsonObject aView, String templateId) {
        // 数据异常
        if (aView == null) {
            return null;
        }

        TemplateChooser.SkuSelector per = TemplateChooser.start(templateId);

        // 设置占位view，此view只用装载渲染的view
        stubView.setLayoutResource(R.layout.hbautumn_view_placeholder_frame);
        // A ViewStub inflates only once, so each stub serves a single inflateView call.
        FrameLayout placeholderFrame = stubView.inflate().findViewById(R.id.template_autumn_placeholder_frame);

        // TemplateJS 对应的 jsKey
        TemplateData templateData = TemplateManager.getInstance().getTemplate(context, templateId, null);
        // js_key is the script string MustacheRenderer.render added to the root of the rendered
        // JSON.
        String jsKey = aView.get("js_key").getAsString();
        // 构建 View
        ViewBuilder builder = viewFactory.getRendererFor(aView);

        if (scriptListener == null)
            scriptListener = new ScriptEventBridge(this);
        ViewTreeBinder viewTreeBinder = new ViewTreeBinder(context, templateData.styles, scriptListener, jsKey);
        // create placeholderView
        View placeholderView = builder.createView(placeholderFrame, aView, viewTreeBinder);

        // View 为 BlockLayout 时设置加载完成监听
        if (placeholderView instanceof BlockLayout && holder != null && holder.cellView != null) {
            BlockLayout blockLayout = (BlockLayout) placeholderView;
            // The cell view is told when the block finishes loading, but only when a holder with a
            // cell view is given.
            blockLayout.setLoadCompleteListener(holder.cellView);
        }

        placeholderFrame.addView(placeholderView);

        // Styles are applied after the view is attached to the frame and before bindTree binds the
        // data.
        ViewStyler.applyStyles(placeholderView, templateData.styles);

        viewTreeBinder.bindTree(aView);
        List viewRefs = new ArrayList<>();
        if (viewTreeBinder.viewMap != null) {
            for (String key : viewTreeBinder.viewMap.keySet()) {
                viewRefs.add(new WeakReference(viewTreeBinder.viewMap.get(key)));
            }
        }
        placeholderRefs.addAll(viewRefs);
        if (holder != null) holder.listener = viewTreeBinder;

        TemplateChooser.markViewBuilt(per);
        TemplateChooser.finish(per);
        return placeholderFrame;
    }

    public interface ScriptEventListener {
        void onEvent(String event, String args);
    }
}
