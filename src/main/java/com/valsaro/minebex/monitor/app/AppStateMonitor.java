/*
 * Tracks whether the app counts as awake or asleep from whether activityRef still holds a live
 * activity, and turns that state into EventBus events. updateState recomputes the state.
 * scheduleStateCheck reads that state, so updateState has to run first. scheduleStateCheck posts
 * MSG_CHECK_STATE to the handler at once when awake, or after 80 seconds when asleep.
 * handleMessage then posts AppForegroundEvent or AppBackgroundEvent for the state at delivery
 * time. One shared instance is reached through getInstance.
 */
package com.valsaro.minebex.monitor.app;

import android.app.Activity;
import android.os.Message;
import android.text.format.DateUtils;

import com.valsaro.minebex.model2.AppBackgroundEvent;
import com.valsaro.minebex.model2.AppForegroundEvent;
import com.valsaro.minebex.utils.ClientCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 使用前后台切换来模拟手机的休眠状态。
 */

public class AppStateMonitor implements ClientCallback.HandlerCallback {
    public static final String TAG = "b";
    private static final int MSG_CHECK_STATE = 1;
    /**
     * Starts asleep, so isInBackground returns true until updateState sees a live activity.
     */
    private AppState state = AppState.FALL_ASLEEP;
    /**
     * Messages come back to handleMessage because the monitor passes itself as the callback.
     */
    private ClientCallback handler = new ClientCallback(this);
    /**
     * Held weakly so the monitor does not keep an activity alive; a cleared reference counts as
     * asleep.
     */
    public WeakReference<Activity> activityRef;

    private AppStateMonitor() {

    }

    @Override
    public void handleMessage(Message msg) {
        // The event follows the state when the message is delivered, not when it was scheduled.
        if (msg.what == MSG_CHECK_STATE) {
            if (state == AppState.WEAK_UP) {
                EventBus.getDefault().post(new AppForegroundEvent());
            } else if (state == AppState.FALL_ASLEEP) {
                EventBus.getDefault().post(new AppBackgroundEvent());
            }
        }
    }

    /**
     * Returns true only when the recomputed state differs from the previous one; for example, a
     * null or collected activity while awake gives FALL_ASLEEP and true.
     */
    public final boolean updateState() {
        AppState old = this.state;
        WeakReference<Activity> ref = this.activityRef;
        AppState newState;
        if (ref != null && ref.get() != null) {
            newState = AppState.WEAK_UP;
        } else {
            newState = AppState.FALL_ASLEEP;
        }
        this.state = newState;
        return old != newState;
    }

    public final void scheduleStateCheck() {
        // A pending check is cancelled and nothing new is sent. Going to background queues an
        // 80-second check, and a call within those 80 seconds removes it, so neither event is
        // posted.
        if (handler.hasMessages(MSG_CHECK_STATE)) {
            handler.removeMessages(MSG_CHECK_STATE);
        } else if (state == AppState.WEAK_UP) {
            // 切换到前台，立刻执行
            handler.sendEmptyMessage(MSG_CHECK_STATE);
        } else if (state == AppState.FALL_ASLEEP) {
            // 切换到后台，延迟检查
            handler.sendEmptyMessageDelayed(MSG_CHECK_STATE, 80 * DateUtils.SECOND_IN_MILLIS);
        }
    }

    /**
     * The instance is created only when getInstance first touches this holder, and JVM class
     * initialization runs that once.
     */
    private static class InstanceHolder {
        private static final AppStateMonitor instance = new AppStateMonitor();
    }

    /**
     * 单例获取实例
     */
    public static AppStateMonitor getInstance() {
        return InstanceHolder.instance;
    }

    public final boolean isInBackground() {
        return state == AppState.FALL_ASLEEP;
    }
}
