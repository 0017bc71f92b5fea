package com.minebex.android.hbautumn.data;

import com.google.gson.JsonObject;

/**
 * The "templates" object of an API response: template key to template data.
 */
public class TemplateData2 {
    /**
     * Gson leaves this null when the response has no "templates" field.
     */
    public JsonObject templates;
}
