/*
 * Passes Application lifecycle events to ActivityStack. Creation and destruction in the main
 * process add and remove stack entries, while resume and pause keep the weak reference to the
 * resumed activity. The remaining events are ignored.
 */
package com.valsaro.minebex.stack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

final class ActivityStackLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Activities in other processes are neither tracked nor limited.
        if (ProcessInfo.isMainProcess(activity)) {
            ActivityStack.trackActivity(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStack.resumedActivityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the pausing activity is the one recorded, so a late pause of an older
        // page cannot erase a newer resume.
        if (ActivityStack.resumedActivityRef != null && ActivityStack.resumedActivityRef.get() == activity) {
            ActivityStack.resumedActivityRef = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (ProcessInfo.isMainProcess(activity)) {
            // Uses the same process check as creation, so entries and the counter come off only
            // for activities that were tracked.
            ActivityStack.untrackActivity(activity);
        }
    }
}
