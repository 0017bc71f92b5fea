/*
 * Activity lifecycle listener that tracks the current activity and decides when the app enters the
 * foreground or the background. A resume while appInForeground is false counts as coming to the
 * foreground: it posts a CartStateU event, checks server status, opens the xlog and applies page
 * sample rates once. A pause schedules a check one second later on the main looper, and a resume
 * in between cancels it. Only if the app is still paused does that check stop frame monitoring,
 * report launch time and post CartStateB. Resume and pause each send a local broadcast with the
 * activity name, and the back view is shown or hidden along the way.
 */
package com.valsaro.minebex.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.EventReporter;
import com.valsaro.minebex.analyse.monitor.FrameMonitor;
import com.valsaro.minebex.analyse.monitor.LaunchTimer;
import com.valsaro.minebex.backview.BackView;
import com.valsaro.minebex.backview.BackViewController;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.model2.CartStateB;
import com.valsaro.minebex.model2.CartStateU;
import com.valsaro.minebex.monitor.XLogFacade;
import com.valsaro.minebex.monitor.app.AppStateMonitor;
import com.valsaro.minebex.monitor.page.PageMonitor;
import com.valsaro.minebex.monitor.checkserver.CheckServerManager;
import com.valsaro.minebex.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls share one
     * object.
     */
    private static ActivityLifecycleTracker instance;

    /**
     * Held weakly so a finished activity can still be garbage collected; set on create and again
     * on each resume.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Only the latest delayed check is kept, because each pause removes the previous one before
     * posting a new one.
     */
    private Runnable pendingBackgroundCheck; // 标志 app 进入后台
    /**
     * Starts true, is cleared on resume and set again on pause; the delayed check switches to
     * background only while it is still true.
     */
    private boolean paused = true;
    // 标识 app 进入前台
    public boolean appInForeground = false;
    /**
     * Bound to the main looper so the delayed background check runs on the UI thread, the same
     * thread that delivers lifecycle callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Makes the page sample rates get set on the first foreground entry only, not on later returns
     * from the background.
     */
    private boolean configLoadPending = true;

    private ActivityLifecycleTracker() {

    }

    public synchronized static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
        }
        return instance;
    }


    /**
     * Returns null before any activity was created or once the weak reference has been cleared.
     */
    public final Activity getCurrentActivity() {
        return this.currentActivity != null ? this.currentActivity.get() : null;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.log("MineBexActivityLifeCycle", activity.getLocalClassName() + " onActivityCreated");
        currentActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        LogUtils.log("MineBexActivityLifeCycle", activity.getLocalClassName() + " onActivityStarted");

        final BackViewController backViewController = BackViewController.getInstance();
        // Shows an existing back view on start only when flag 8 is set and flag 2 is not; the
        // delayed background check hides it under flag 8 alone.
        if (activity != null
                && backViewController.flags.hasFlag(8)
                && !backViewController.flags.hasFlag(2)) {
            // The decor view is cast to FrameLayout and the back view is found by its tag string
            // rather than by an id.
            FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();
            if (container != null) {
                BackView backView = (BackView) container.findViewWithTag("com.valsaro.minebex.promotion.BackView");
                if (backView != null) {
                    backView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        LogUtils.log("MineBexActivityLifeCycle", activity.getLocalClassName() + " onActivityResumed");
        // Replaces the monitor's activity reference with this one, clearing the old reference
        // first, and reschedules the state check only when updateState reports a change.
        AppStateMonitor monitor = AppStateMonitor.getInstance();
        if (monitor.activityRef != null) {
            monitor.activityRef.clear();
        }
        monitor.activityRef = new WeakReference<Activity>(activity);
        if (monitor.updateState()) {
            MinebexLogger.getLogger("App_Sleep_Tag").debug(AppStateMonitor.TAG, "app state changed -> send sendNotifyEvent");
            monitor.scheduleStateCheck();
        }

        BackViewController.getInstance().showBackView(activity);

        String activityName = activity.getClass().getName();

        // Lifecycle code 0 marks a resume in the local broadcast; onActivityPaused sends 1.
        broadcastActivityChange(activityName,0);

        paused = false;

        // Frame monitoring runs only above Jelly Bean and when the config enables it; the page
        // name is updated on every resume, but the monitor is started only on the way back to the
        // foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ConfigManager2.getInstance().isFrameSkipCheckOn()) {
            FrameMonitor.getInstance().currentPage = activityName;
            if (!appInForeground) {
                FrameMonitor.getInstance();
                FrameMonitor.start();
            }
        }

        // Taken only on the first resume since launch or since the last background check, so
        // moving between activities goes to the else branch instead.
        if (!appInForeground) {
            LogUtils.log("MineBexActivityLifeCycle", "App to Foregroud");
            // App to Foreground!
            EventBus.getDefault().post(new CartStateU());
            CheckServerManager.checkServerStatus();

            // 打开xlog
            XLogFacade.openMarsXlog();

            // 通知 app 启动
            MinebexLogger.getLogger("SystemInfo").info("systemStart");
            if (configLoadPending) {
                ConfigManager2 configManager = ConfigManager2.getInstance();
                // Falls back to an empty map when the config or its targets are missing, so
                // setSampleRates is never given null.
                Map<String, Float> pageSampleMap = null != configManager.config && null != configManager.config.mPerTargets
                        ? configManager.config.mPerTargets : new HashMap<String, Float>();
                PageMonitor.setSampleRates(pageSampleMap);
                configLoadPending = false;
            }
        } else {
            LogUtils.log("MineBexActivityLifeCycle", "checkServerResultStatus");

            // While already in the foreground, each resumed activity is handed to the server check
            // instead.
            CheckServerManager.checkActivity(activity);
        }

        appInForeground = true;

        // Cancel the continuation of onPause()
        if (this.pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }
        // Set here as well as in onActivityCreated, so it points at the last resumed activity even
        // when that activity was created earlier.
        currentActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        LogUtils.log("MineBexActivityLifeCycle", activity.getLocalClassName() + " onActivityPaused");
        String activityName = activity.getClass().getName();

        // Lifecycle code 1 marks a pause.
        broadcastActivityChange(activityName,1);
        paused = true;
        // Removing the earlier runnable means two quick pauses yield a single background check,
        // one second after the later pause.
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }
        // Wait 1 second to allow time for another activity to resume, and then
        // no activity has been resumed
        pendingBackgroundCheck = new Runnable() {
            public final void run() {
                // Still paused means no resume ran during the delay; appInForeground keeps a
                // second check without a resume in between from repeating the background steps.
                if (paused && appInForeground) {
                    LogUtils.log("MineBexActivityLifeCycle", "App to Backgroud");
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ConfigManager2.getInstance().isFrameSkipCheckOn()) {
                        FrameMonitor frameMonitor = FrameMonitor.getInstance();
                        // Resets the frame count and detaches the monitor from the Choreographer
                        // so no frame callbacks run while in the background.
                        frameMonitor.frameCount = 0L;
                        Choreographer.getInstance().removeFrameCallback(frameMonitor);
                        Map<String, Long> jankMap = frameMonitor.jankByPage;
                        Iterator<Map.Entry<String, Long>> iterator = jankMap.entrySet().iterator();
                        StringBuilder pages = new StringBuilder();
                        StringBuilder jankTimes = new StringBuilder();

                        // Builds two parallel comma-terminated lists; e.g. page A with 33200000
                        // and page B with 16600000 give page "A,B," and time "2,1,", and integer
                        // division drops any remainder.
                        while (iterator.hasNext()) {
                            Map.Entry<String, Long> pair = iterator.next();
                            pages.append(pair.getKey());
                            pages.append(",");
                            long time = pair.getValue() / 16600000;
                            jankTimes.append(Long.toString(time));
                            jankTimes.append(",");
                        }

                        Map<String, String> jankParams = new HashMap<>();
                        jankParams.put("page", pages.toString());
                        jankParams.put("time", jankTimes.toString());
                        // Cleared after the strings are built so the next foreground session
                        // counts from empty.
                        frameMonitor.jankByPage.clear();
                        // 上报启动时间
                        LaunchTimer.getInstance().report();
                        if (LogUtils.isDebug) {
                            LaunchTimer.getInstance().iterateParams();
                        }
                    }

                    // Set before the event is posted, so the next resume takes the foreground
                    // branch again.
                    appInForeground = false;
                    // 抛出 APP 的生命周期事件
                    EventBus.getDefault().post(new CartStateB());
                    // 通知 app end
                    MinebexLogger.getLogger("SystemInfo").info("systemEnd");

                    // 关闭xlog
                    XLogFacade.closeMarsXlog();

                    if (LogUtils.isDebug) {
                        EventReporter.getInstance();
                        EventReporter.flushPendingEvents();
                    }
                }

                // Runs even when the app stayed in the foreground: the current activity's back
                // view is hidden whenever flag 8 is set, without the flag 2 test used on start.
                final BackViewController backViewController = BackViewController.getInstance();
                Activity activity = getCurrentActivity();
                if (activity != null && backViewController.flags.hasFlag(8)) {
                    FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();
                    if (container != null) {
                        BackView backView = (BackView) container.findViewWithTag("com.valsaro.minebex.promotion.BackView");
                        if (backView != null) {
                            backView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        };
        handler.postDelayed(pendingBackgroundCheck, 1000L);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        LogUtils.log("MineBexActivityLifeCycle", activity.getLocalClassName() + " onActivityStopped");
        AppStateMonitor monitor = AppStateMonitor.getInstance();

        // Clears the monitor's reference only when it still points at this activity, so a stop
        // that arrives after another activity's resume keeps the newer reference.
        if (monitor.activityRef != null && monitor.activityRef.get() == activity) {
            monitor.activityRef.clear();
        }
        // Unlike onActivityResumed, a change here reschedules the check without the debug log.
        if (monitor.updateState()) {
            monitor.scheduleStateCheck();
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        LogUtils.log("MineBexActivityLifeCycle", activity.getLocalClassName() + " onActivityDestroyed");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity a, Bundle sb) {

    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process registered for the
     * activity_change action get it; extras carry the class name and the code 0 or 1.
     */
    private static void broadcastActivityChange(String activityName,int lifeCycle) {
        Intent intent = new Intent("com.minebex.android.activity_change");
        intent.putExtra("activity_name",activityName);
        intent.putExtra("activity_life",lifeCycle);
        LocalBroadcastManager.getInstance(MinebexApp.getApplication()).sendBroadcast(intent);
    }
}
