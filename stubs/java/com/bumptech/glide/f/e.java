// Stand-in for Glide's shrunk log utility (com.github.bumptech.glide fork): b = debug, g = info, f = warn,
// e = error; each line goes to android.util.Log and to the hook set in d.a().a when it is enabled.
package com.bumptech.glide.f;

import android.util.Log;

public final class e {

    /** Whether a log hook is set and enabled. */
    public static boolean a() {
        d.b hook = d.a().a;
        return hook != null && hook.a();
    }

    public static void b(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void g(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void f(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        msg = String.valueOf(msg);
        Log.println(level, tag, msg);
        if (a()) d.a().a.a(tag, msg, level);
    }
}
