/*
 * Keeps one debug float view on screen and moves it onto the decor view of whichever activity is
 * resumed, through a single static holder that install creates and uninstall clears. install
 * builds the holder and registers lifecycle callbacks, after which each resume calls
 * attachToActivity and each pause calls detachFromActivity. Before install, or after uninstall,
 * attach and detach return at once because the holder is null. install and uninstall are
 * synchronized on the class, but attach and detach are not.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.ViewGroup;

import com.valsaro.minebex.debugdevelopsdk.debugdevelop.util.LifecycleAdapter;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.util.NullChecks;

import java.lang.ref.WeakReference;

public final class DebugFloatManager {
    /**
     * Created once in the static block, so the object registered in install is the same one that
     * uninstall unregisters.
     */
    private static LifecycleAdapter lifecycleCallbacks;
    /**
     * Null means the overlay is not installed.
     */
    private static FloatHolder holder;

    static {
        DebugFloatManager.lifecycleCallbacks = new LifecycleAdapter() {
            @Override
            public final void onActivityResumed(final Activity activity) {
                super.onActivityResumed(activity);
                attachToActivity(activity);
            }

            @Override
            public final void onActivityPaused(final Activity activity) {
                super.onActivityPaused(activity);
                detachFromActivity(activity);
            }
        };
    }


    public static synchronized void install(final Application application) {
        NullChecks.checkNotNull(application, "application");
        // A second install while already installed does nothing, so the callbacks are registered
        // only once.
        if (holder == null) {
            holder = new FloatHolder(application);
            // Application activity lifecycle callbacks exist from API 14 on; below that, attach
            // and detach run only if called directly.
            if (Build.VERSION.SDK_INT >= 14) {
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

    public static void attachToActivity(final Activity activity) {
        if (holder == null) {
            return;
        }

        NullChecks.checkNotNull(activity, "activity");
        final FloatHolder floatHolder = holder;

        // Held weakly so the holder does not keep a finished activity alive; uninstall reads it to
        // take the view off that activity.
        floatHolder.activityRef = new WeakReference<Activity>(activity);
        // A view can have only one parent, so it is taken off the previous decor view first;
        // otherwise addView would throw.
        if (floatHolder.view.getParent() != null) {
            final ViewGroup parent = (ViewGroup) floatHolder.view.getParent();
            parent.removeView(floatHolder.view);
        }
        // Collapses the operator panel, so each newly resumed activity shows only the float
        // button.
        floatHolder.view.hide();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatHolder.view);

    }

    public static void detachFromActivity(final Activity activity) {
        if (holder == null) {
            return;
        }

        NullChecks.checkNotNull(activity, "activity");
        final FloatHolder floatHolder = holder;
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(floatHolder.view);
    }


    public static synchronized void uninstall(final Application application) {
        if (holder == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 14) {
            // The null check is inside the version branch, so below API 14 a null application
            // passes.
            NullChecks.checkNotNull(application, "application");
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        final FloatHolder floatHolder = holder;
        // Removes the view from the last attached activity if that activity has not been collected
        // yet.
        if (floatHolder.activityRef != null) {
            final Activity currentActivity = floatHolder.activityRef.get();
            if (currentActivity != null) {
                final ViewGroup viewGroup = (ViewGroup) currentActivity.getWindow().getDecorView();
                viewGroup.removeView(floatHolder.view);
            }
        }
        holder = null;
    }
}
