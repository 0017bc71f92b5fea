package com.valsaro.minebex.imageloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.imageloader.okhttp.CdnConfig;

/**
 * The application context the loader works in, taken from the first request.
 */
public final class ImageEnv {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /** CDN fail-over needs both hosts. */
    public static boolean isCdnEnabled(Context context) {
        // The context is only checked for null; both hosts must be non-empty.
        return context != null && !TextUtils.isEmpty(CdnConfig.primaryCdnHost) && !TextUtils.isEmpty(CdnConfig.secondaryCdnHost);
    }

    /**
     * A Context, either kind of Fragment, or a View gives the context. Any other owner falls back
     * to the app context.
     */
    static Context contextOf(Object target) {
        Context context = null;
        if (target instanceof Context) {
            context = (Context) target;
        } else if (target instanceof androidx.fragment.app.Fragment) {
            context = ((androidx.fragment.app.Fragment) target).getContext();
        } else if (target instanceof android.app.Fragment) {
            context = ((android.app.Fragment) target).getActivity();
        } else if (target instanceof View) {
            context = ((View) target).getContext();
        }
        // The first resolved context fixes appContext for the process; later ones never replace
        // it.
        if (context != null && appContext == null) {
            // Falls back to the context itself when it has no application context.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // A detached fragment yields null here, so the app context is used. That is null until
        // some request resolved one.
        return context != null ? context : appContext;
    }

    /**
     * Only an Activity can be gone; any other context counts as alive.
     */
    static boolean isGone(Context context) {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
