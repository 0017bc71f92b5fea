/*
 * Ties launch work to an activity and a ClientCallback handler. setup posts a SkuPanelSetup onto
 * the window's decor view, which in turn posts the task to the handler wrapped in a LaunchMonitor.
 * launch builds a module from LaunchModuleFactory and runs it at once on the calling thread, also
 * timed by LaunchMonitor.
 */
package com.valsaro.minebex.compat.launch;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.compat.launch.module.LaunchModuleFactory;
import com.valsaro.minebex.utils.ClientCallback;

import java.lang.ref.WeakReference;

public final class LaunchHelper {

    public Activity activity;
    public WeakReference<View> decorView;
    public ClientCallback handler;

    public LaunchHelper(Activity activity, ClientCallback handler) {
        // Both arguments are required; either one being null throws IllegalArgumentException
        // before any field is set.
        if (activity != null && handler != null) {
            this.handler = handler;
            this.activity = activity;
            decorView = new WeakReference<>(activity.getWindow().getDecorView());
            return;
        } else {
            throw new IllegalArgumentException("The activity and handler must not be null.");
        }
    }

    /**
     * Runs the task on the handler once the window has drawn its first frame, timed by LaunchMonitor.
     */
    public void setup(Runnable task) {
        // If the decor view has been garbage-collected, the task is dropped without being run.
        View view = decorView.get();
        if (view != null) {
            view.post(new SkuPanelSetup(this, task));
        }
    }

    public static void launch(int module, Activity activity) {
        new LaunchMonitor(LaunchModuleFactory.create(module, activity)).run();
    }
}
