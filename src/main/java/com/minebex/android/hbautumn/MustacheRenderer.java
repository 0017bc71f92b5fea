/*
 * Turns a template id and data into a JSON view tree. It loads the template's script into the
 * engine and lets an optional script filter rewrite the data. It then renders the Mustache
 * template to HTML, parses it with jsoup and converts the first body element to JSON. The script
 * string is stored under js_key so inflateView can bind events to the same script. RenderTask runs
 * the same steps off the main thread and reports through Autumn.Callback.
 */
package com.minebex.android.hbautumn;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.minebex.android.hbautumn.debug.TemplateChooser;
import com.minebex.android.hbautumn.model.TemplateData;
import com.minebex.android.hbautumn.script.ScriptEngine;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.util.DataTransformer;
import com.minebex.android.hbautumn.util.GsonUtils;
import com.minebex.android.hbautumn.util.HtmlToJson;
import com.google.gson.JsonObject;
import com.samskivert.mustache.Mustache;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.HtmlTreeBuilder;
import org.jsoup.parser.Parser;

/**
 * 将Mustache模板渲染成Html，并解析为JsonObject
 */
final class MustacheRenderer {
    static JsonObject render(String templateKey, Object data, ScriptEngine scriptRenderer, Map rendererTagHandler) {
        TemplateManager templateManager = TemplateManager.getInstance();
        TemplateData templateData = templateManager.getTemplate(templateManager.context, templateKey, null);
        // A missing template, a body with no element and any exception all end in a null result.
        if (templateData == null) return null;
        JsonObject jsonObject = null;

        try {
            TemplateChooser.SkuSelector per = TemplateChooser.start(templateKey);
            // Without an engine the script key is empty.
            String script = scriptRenderer != null ? scriptRenderer.loadScript(templateData.script) : "";
            TemplateChooser.markScriptLoaded(per);

            Writer writer = new StringWriter();
            // Variables missing from the data render as empty text instead of failing.
            Mustache.Compiler compile = Mustache.compiler().defaultValue("");
            Reader mustacheReader = new StringReader(templateData.template);
            // The lambda map is the parent context, so renderEvent and eval resolve when the data
            // has no key of that name.
            compile.compile(mustacheReader).execute(MustacheRenderer.buildData(data, script, scriptRenderer), rendererTagHandler, writer);

            TemplateChooser.markTemplateRendered(per);
            // Html parse
            String html = writer.toString();

            HtmlTreeBuilder parse = new HtmlTreeBuilder();
            Reader htmlReader = new StringReader(html);
            // Parser runs the builder's parse with the builder's default settings and an error list
            // that tracks nothing (the builder's own parse is package-private).
            Document documentToOptimize = new Parser(parse).parseInput(htmlReader, "");

            TemplateChooser.markHtmlParsed(per);
            // Model build
            Element bodyElement = documentToOptimize == null ? null : documentToOptimize.body();
            // Only the first top-level element becomes the view tree; any sibling elements after
            // it are dropped.
            if (bodyElement != null && bodyElement.children().size() > 0 && bodyElement.child(0) != null) {
                jsonObject = HtmlToJson.toJson(bodyElement.child(0), "", templateKey);
            }

            TemplateChooser.markModelBuilt(per);
            TemplateChooser.finish(per);
            // js_key is set only on the root object.
            if (jsonObject != null)
                jsonObject.addProperty("js_key", script);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    private static Object buildData(Object data, String scriptKey, ScriptEngine scriptRenderer) {
        // Null data becomes an empty map, which serializes as {} for the filter.
        if (data == null)
            data = new HashMap<String, Object>();

        String dataString = GsonUtils.getGson().toJson(data);
        Map dataFilter = null;
        try {
            // For data {"a":1} the script calls self.mustacheDataFilter({"a":1}) when that
            // function exists and hands its result to androidJsonPaser; the JSON text is pasted in
            // as a literal.
            String script = "if((typeof(self.mustacheDataFilter) !== 'undefined') && (self.mustacheDataFilter !== null)) {\n"
                    + "    var result = self.mustacheDataFilter("
                    + dataString
                    + ")\n    androidJsonPaser(result)\n}";
            String result = scriptRenderer.evaluate(script, scriptKey);
            dataFilter = GsonUtils.toMap(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Object finalData;
        // An empty filter result also falls back to the original data; either way the result goes
        // through DataTransformer.
        if (dataFilter != null && !dataFilter.isEmpty()) {
            finalData = DataTransformer.transform(dataFilter);
        } else {
            finalData = DataTransformer.transform(data);
        }

        return finalData;
    }

    //##################################################################//

    final static class RenderTask extends AsyncTask {
        /**
         * A weak reference, so a pending task does not keep the context alive; a cleared context
         * gives a null result.
         */
        private WeakReference<Context> contextRef;
        private Autumn.Callback callback;

        public RenderTask(Context context, Autumn.Callback callback) {
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            Context context = contextRef.get();
            if (context == null || params == null || params.length < 4)
                return null;

            //region 参数支持业务传入nil参数，不抛异常
            String templateKey = null;
            // Each argument is type-checked, and a wrong type becomes null instead of throwing;
            // the data at index 1 is passed as is.
            if (params[0] instanceof String && !TextUtils.isEmpty((String) params[0]))
                templateKey = (String) params[0];

            ScriptEngine scriptRenderer = null;
            if (params[2] instanceof ScriptEngine)
                scriptRenderer = (ScriptEngine) params[2];

            Map rendererTagHandler = null;
            if (params[3] instanceof Map)
                rendererTagHandler = (Map) params[3];
            //endregion

            JsonObject aView = MustacheRenderer.render(templateKey, params[1], scriptRenderer, rendererTagHandler);
            return aView;
        }

        @Override
        protected final void onPostExecute(Object aView) {
            // Runs on the main thread; anything other than a JsonObject, including null, reports
            // onError, and nothing is reported without a callback.
            if (callback != null) {
                if (aView != null && aView instanceof JsonObject) {
                    callback.onSuccess((JsonObject) aView);
                } else {
                    callback.onError();
                }
            }
        }
    }

} // end MustacheRenderer.java
