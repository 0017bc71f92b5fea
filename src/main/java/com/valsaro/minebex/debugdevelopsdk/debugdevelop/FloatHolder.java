/*
 * Holds the single float view, built on the application context, together with a weak reference to
 * the activity it was last attached to.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.debugdevelopsdk.debugdevelop.view.DebugFloatView;

import java.lang.ref.WeakReference;

public final class FloatHolder {
    WeakReference<Activity> activityRef;
    DebugFloatView view;

    FloatHolder(final Context context) {
        view = new DebugFloatView(context.getApplicationContext());
        view.setClickable(false);
    }
}
