/*
 * Adapts a launch step to Runnable: run passes the activity given at construction to execute3,
 * which each subclass implements.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;

public abstract class LaunchModule implements Runnable {

    private Activity activity;

    public LaunchModule(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        execute3(activity);
    }

    public abstract void execute3(Activity activity);
}
