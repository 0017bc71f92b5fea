package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;

/**
 * Intents for the app's own links ("minebex://host?..."), handled by the screens that declare them.
 */
public final class IntentUtils {
    /**
     * The scheme that replaces "minebex" in built links; changed only by setScheme.
     */
    private static String scheme = "minebex";

    /** The scheme the app's links use in place of "minebex"; empty keeps it. */
    public static void setScheme(String newScheme) {
        if (!TextUtils.isEmpty(newScheme)) {
            scheme = newScheme;
        }
    }

    /**
     * Only "minebex" links get the current scheme; any other scheme is kept.
     */
    public static Intent buildIntent(String url) {
        Uri uri = Uri.parse(url);
        if ("minebex".equals(uri.getScheme())) {
            uri = uri.buildUpon().scheme(scheme).build();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With the application known, the intent resolves only to this app's components; without
        // it, no package is set.
        if (MinebexApp.getApplication() != null) {
            intent.setPackage(MinebexApp.getApplication().getPackageName());
        }
        return intent;
    }

    public static Intent createUrlIntent(String url) {
        return buildIntent(url);
    }

    public static Intent fromUrl(String url) {
        return buildIntent(url);
    }

    public static Intent fromUri(String url) {
        return buildIntent(url);
    }

    /** The launcher screen, brought to the front. */
    public static Intent getMainIntent(Context context) {
        // Null when the package has no launcher activity, and null is then returned.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK allows a non-activity context; CLEAR_TOP finishes screens above the
            // launcher screen if it is already in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }
}
