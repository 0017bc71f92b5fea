package com.minebex.android.hbautumn.template;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.model.TemplateData;
import com.minebex.android.hbautumn.util.GsonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory store of the templates sent by the server, keyed by template key.
 */
public final class TemplateManager {

    /**
     * Created eagerly: one store per process.
     */
    private static final TemplateManager instance = new TemplateManager();

    // Application context of the last getTemplate caller that gave one.
    public Context context;

    /**
     * ConcurrentHashMap accepts no null keys or values, hence the null checks before put and get.
     */
    private final Map<String, TemplateData> templates = new ConcurrentHashMap<>();

    public static TemplateManager getInstance() {
        return instance;
    }

    /**
     * Each entry replaces a cached template of the same key; entries that are not objects are
     * skipped.
     */
    public void cacheTemplates(JsonObject data) {
        if (data == null) {
            return;
        }
        // For a repeated key, later entries and later calls win.
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isJsonObject()) {
                TemplateData template = GsonUtils.getGson().fromJson(entry.getValue(), TemplateData.class);
                if (template != null) {
                    templates.put(entry.getKey(), template);
                }
            }
        }
    }

    /**
     * Returns defaultValue when no template is cached under the key.
     */
    public TemplateData getTemplate(Context context, String templateKey, TemplateData defaultValue) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        // A null key is never passed to get, which would throw on this map.
        TemplateData template = templateKey != null ? templates.get(templateKey) : null;
        return template != null ? template : defaultValue;
    }
}
