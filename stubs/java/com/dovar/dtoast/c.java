// Stand-in for DToast's shrunk helper class (com.dovar:dtoast, not on Maven Central): shows a Toast.
package com.dovar.dtoast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class c {

    public static void a(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void a(Context context, int resId) {
        if (context != null) show(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void b(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** Long toast. */
    public static void c(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    static void show(Context context, final CharSequence text, final int duration) {
        if (context == null) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
