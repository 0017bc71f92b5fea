package com.minebex.android.hbautumn.model;

import com.google.gson.JsonObject;

/**
 * One template: mustache html, its css styles and its script.
 */
public class TemplateData {
    /**
     * Gson fills all three from one template entry, and any may be null.
     */
    public String template;
    public JsonObject styles;
    public String script;
}
