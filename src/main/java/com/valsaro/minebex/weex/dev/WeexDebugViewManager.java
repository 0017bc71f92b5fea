/*
 * A singleton that keeps one WeexDebugView and shows it on whichever activity is in front.
 * addWeexDebugView registers lifecycle callbacks. On resume, the view is created lazily from that
 * activity and added to its decor view if a tag lookup does not find it already there. On pause it
 * is removed, so the same view instance moves from activity to activity. weexViewEnable forwards
 * status to the view, or stores it until the view exists. removeWeexDebugView unregisters the
 * callbacks and detaches the view from the current activity.
 */
package com.valsaro.minebex.weex.dev;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.MinebexApp;

public class WeexDebugViewManager {

    private static final String WEEX_VIEW_TAG = "com.valsaro.minebex.weex.dev.weexview";
    private WeexDebugView mWeexView;
    /**
     * volatile pairs with the double-checked locking in getInstance, so other threads see a fully
     * built instance.
     */
    private static volatile WeexDebugViewManager sInstance;
    /**
     * Status stored while no view exists, applied when onActivityResumed creates it.
     */
    private boolean mDebugEnable;

    private WeexDebugViewManager() {
    }

    public static WeexDebugViewManager getInstance() {
        if (sInstance == null) {
            synchronized (WeexDebugViewManager.class) {
                if (sInstance == null) {
                    sInstance = new WeexDebugViewManager();
                }
            }
        }
        return sInstance;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(final Activity activity) {
            // The view is built with the context of the first resumed activity and then reused in
            // every later activity.
            if (mWeexView == null) {
                mWeexView = new WeexDebugView(activity);
                mWeexView.setTag(WEEX_VIEW_TAG);
                if (mDebugEnable) {
                    mWeexView.setWeexViewStatus(true);
                }
            }
            try {
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                // The tag lookup keeps the view from being added twice when an activity resumes
                // again without a pause in between.
                View v = decorView.findViewWithTag(WEEX_VIEW_TAG);
                if (null == v) {
                    decorView.addView(mWeexView);
                }
            } catch (Exception e) {
                // If adding fails, the error is printed and the button is not shown on that
                // activity.
                e.printStackTrace();
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (mWeexView != null) {
                // Removing on pause frees the single view so the next resumed activity can attach
                // it.
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                View v = decorView.findViewWithTag(WEEX_VIEW_TAG);
                if (null != v) {
                    decorView.removeView(mWeexView);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    
    /**
     * 添加到Activity
     */
    public void addWeexDebugView() {
        MinebexApp.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 移除weex调试工具
     */
    public void removeWeexDebugView() {
        // Unregistering first stops later resumes from re-adding the view.
        MinebexApp.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        if (mWeexView != null) {
            ViewGroup decorView = (ViewGroup) MinebexApp.getCurrentActivity().getWindow().getDecorView();
            View v = decorView.findViewWithTag(WEEX_VIEW_TAG);
            if (null != v) {
                decorView.removeView(mWeexView);
            }
        }
    }

    /**
     * With no view yet, the value waits in mDebugEnable; otherwise it goes straight to the view.
     */
    public void weexViewEnable(Boolean enable) {
        if (mWeexView != null) {
            mWeexView.setWeexViewStatus(enable);
        } else {
            mDebugEnable = enable;
        }
    }
}
