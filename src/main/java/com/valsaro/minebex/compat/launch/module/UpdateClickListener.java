/*
 * Handles the update dialog's button. When the error map has a non-empty target, it opens that
 * target as a URI with an ACTION_VIEW intent and finishes the activity. Otherwise it starts
 * nothing.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    private SplashModule module;
    private HashMap appError;
    private Activity activity;

    UpdateClickListener(SplashModule module, HashMap map, Activity activity) {
        this.module = module;
        this.appError = map;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The map is raw, so target is cast to CharSequence for the emptiness check and then to
        // String for parsing.
        if (!TextUtils.isEmpty((CharSequence) appError.get("target"))) {
            Uri uri = Uri.parse((String) appError.get("target"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
