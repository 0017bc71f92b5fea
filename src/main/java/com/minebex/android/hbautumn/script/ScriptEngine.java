package com.minebex.android.hbautumn.script;

import android.content.Context;
import android.text.TextUtils;

import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the scripts of templates (JavaScript, on Rhino). Each loaded script gets its own scope,
 * reached through its key and seen by the script as "self"; androidJsonPaser(obj) hands a result
 * back as JSON text.
 */
public class ScriptEngine {

    /**
     * Evaluated once in the global scope, so androidJsonPaser always writes the global
     * __autumnResult, whichever scope calls it.
     */
    private static final String BRIDGE = "var self = this; var __autumnResult = null;"
            + "function androidJsonPaser(o) { __autumnResult = JSON.stringify(o); }";

    public JsRuntime runtime;
    public boolean active = true;
    private String currentKey;

    public ScriptEngine(Context context) {
        runtime = new JsRuntime();
    }

    /**
     * Loads a template script once and returns the key of its scope.
     */
    public synchronized String loadScript(String script) {
        // An empty key also makes evaluate fall back to the global scope, since no scope has that
        // key.
        if (!active || runtime == null || TextUtils.isEmpty(script)) {
            return "";
        }
        // The same script text gives the same key, so a script runs only on its first load.
        String key = "js_" + Integer.toHexString(script.hashCode());
        if (!runtime.scopes.containsKey(key)) {
            org.mozilla.javascript.Context cx = runtime.enter();
            try {
                // With global as prototype the script sees the standard objects and the bridge,
                // while its own top-level declarations stay in this scope.
                Scriptable scope = cx.newObject(runtime.global);
                scope.setPrototype(runtime.global);
                scope.setParentScope(null);
                // Rebinds self from the bridge's global value to this script's scope.
                ScriptableObject.putProperty(scope, "self", scope);
                cx.evaluateString(scope, script, key, 1, null);
                // Stored only after the script ran; if it throws, nothing is kept and currentKey
                // is unchanged.
                runtime.scopes.put(key, scope);
            } finally {
                org.mozilla.javascript.Context.exit();
            }
        }
        // invoke works on the scope of the last script loaded.
        currentKey = key;
        return key;
    }

    /**
     * Runs code in the scope of the given key; returns what it passed to androidJsonPaser, else
     * its value as text.
     */
    public synchronized String evaluate(String code, String key) {
        if (!active || runtime == null) {
            return null;
        }
        Scriptable scope = scopeOf(key);
        org.mozilla.javascript.Context cx = runtime.enter();
        try {
            // Reset first so a result left by an earlier call is not returned.
            ScriptableObject.putProperty(runtime.global, "__autumnResult", null);
            Object value = cx.evaluateString(scope, code, "eval", 1, null);
            Object result = ScriptableObject.getProperty(runtime.global, "__autumnResult");
            if (result instanceof CharSequence) {
                return result.toString();
            }
            // Without androidJsonPaser, the completion value as text; undefined gives null.
            return value == null || value instanceof Undefined ? null : org.mozilla.javascript.Context.toString(value);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    /**
     * Calls the function of that name in the current template script, or returns the value of
     * that name.
     */
    public synchronized Object invoke(String name) {
        if (!active || runtime == null) {
            return null;
        }
        Scriptable scope = scopeOf(currentKey);
        org.mozilla.javascript.Context cx = runtime.enter();
        try {
            // Lookup follows the prototype, so names defined in the global scope are found too.
            Object value = ScriptableObject.getProperty(scope, name);
            if (value instanceof Function) {
                value = ((Function) value).call(cx, scope, scope, new Object[0]);
            }
            if (value == Scriptable.NOT_FOUND || value instanceof Undefined) {
                return null;
            }
            return value instanceof CharSequence ? value.toString() : org.mozilla.javascript.Context.jsToJava(value, Object.class);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    private Scriptable scopeOf(String key) {
        // A null or unknown key falls back to the global scope.
        Scriptable scope = key == null ? null : runtime.scopes.get(key);
        return scope != null ? scope : runtime.global;
    }

    /**
     * The JavaScript runtime: one global scope and the scopes of the loaded scripts.
     */
    public static final class JsRuntime {
        private final ContextFactory factory = new ContextFactory();
        /**
         * A plain HashMap; the engine's synchronized methods are what guard it.
         */
        final Map<String, Scriptable> scopes = new HashMap<>();
        final ScriptableObject global;

        JsRuntime() {
            org.mozilla.javascript.Context cx = enter();
            try {
                global = cx.initStandardObjects();
                cx.evaluateString(global, BRIDGE, "bridge", 1, null);
            } finally {
                org.mozilla.javascript.Context.exit();
            }
        }

        /**
         * Each enter must be matched by Context.exit on the same thread, as the finally blocks do.
         */
        org.mozilla.javascript.Context enter() {
            org.mozilla.javascript.Context cx = factory.enterContext();
            // interpreted: no class generation, which Android can't load
            cx.setOptimizationLevel(-1);
            return cx;
        }

        /**
         * Only script scopes are cleared; the global scope and bridge stay, and each script runs
         * again on its next load.
         */
        public void close() {
            scopes.clear();
        }
    }
}
