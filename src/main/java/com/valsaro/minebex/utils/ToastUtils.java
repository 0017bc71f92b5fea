package com.valsaro.minebex.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.minebex.MinebexApp;

/**
 * Short toasts from any thread; one Toast is reused, so a new message replaces the one showing.
 */
public final class ToastUtils {
    public static Toast toast;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final CharSequence text) {
        final Application app = MinebexApp.getApplication();
        // Empty text or no application shows nothing.
        if (TextUtils.isEmpty(text) || app == null) {
            return;
        }
        // Off the main thread the call reposts itself to the main looper, and the checks run again
        // there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        // The one toast is reused: setText replaces the message and show() restarts its display.
        if (toast == null) {
            toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void show(int resId) {
        if (MinebexApp.getApplication() != null) {
            show(MinebexApp.getApplication().getText(resId));
        }
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showResId(int resId) {
        show(resId);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
