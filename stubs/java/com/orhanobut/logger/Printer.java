// Stand-in for orhanobut Logger's Printer (com.orhanobut:logger; the served 2.2.0 lacks the shrunk names):
// a(msg, args) debug, b(msg, args) error, b(json) pretty JSON, c(msg) info, all to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Printer {
    static String globalTag = "PRETTY_LOGGER";
    private final String tag;

    Printer(String tag) {
        this.tag = tag;
    }

    private String tag() {
        return tag == null ? globalTag : globalTag + "-" + tag;
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }

    public void a(String msg, Object... args) {
        Log.d(tag(), format(msg, args));
    }

    public void b(String msg, Object... args) {
        Log.e(tag(), format(msg, args));
    }

    public void b(String json) {
        try {
            // Null or blank input ends in the Invalid Json error here, where the library logs an
            // empty-content debug line.
            String s = json == null ? "" : json.trim();
            Log.d(tag(), s.startsWith("[") ? new JSONArray(s).toString(2) : new JSONObject(s).toString(2));
        } catch (JSONException e) {
            Log.e(tag(), "Invalid Json: " + json);
        }
    }

    public void c(String msg) {
        Log.i(tag(), String.valueOf(msg));
    }
}
