/*
 * Keeps the Activity given at construction and a Fragment field, and on notifyListener passes
 * both, plus the holder itself as the event, to one static callback shared by every instance.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 持有 Activity / Fragment，调用时通知全局回调
 */
public final class ActivityEventHolder {

    private Activity activity;

    private Fragment fragment;

    public static ActivityCallback listener;

    public ActivityEventHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the holder's hashCode whether or not a listener is set.
     */
    public final int notifyListener() {
        if (listener != null) {
            listener.onFragmentEvent(fragment, activity, this);
        }
        return hashCode();
    }

    public interface ActivityCallback {
        void onFragmentEvent(Fragment fragment, Activity activity, Object event);
    }
}
