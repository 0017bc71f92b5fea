/*
 * Singleton that runs keyed Runnables on a Handler, can repeat each one at a fixed interval, and
 * pauses or resumes them all when StopAllEvent or StartAllEvent arrives through EventBus. schedule
 * stores a task in the map, may post it at once, and starts a self-reposting timer. stopAll
 * cancels pending posts and timers, while resumeAll posts a catch-up run for overdue tasks and
 * rebuilds the timers. lastRunTime and skipNext are the state these steps share.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Message;

import com.valsaro.minebex.event.StartAllEvent;
import com.valsaro.minebex.event.StopAllEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Task scheduler
 */
public class TaskScheduler {

    public static final class ScheduledTask {

        String key;

        Runnable task;

        /**
         * 任务的总执行间隔期
         */
        long intervalMillis;
        /**
         * 任务的超时时长
         */
        long timeoutMillis;

        /**
         * Non-null only while a repeating timer is posted; stopAll clears it so that schedule and
         * resumeAll know to start a new one.
         */
        public Runnable timerRunnable;

        boolean enabled;

        boolean skipNext;

        boolean delayFirst;

        /**
         * Stamped when a run is posted, not when it executes; resumeAll compares it with the
         * timeout and the interval.
         */
        public long lastRunTime = 0;

        public ScheduledTask(String key, Runnable task, long intervalMillis, long timeoutMillis,
                             boolean enabled, boolean delayFirst) {
            this.key = key;
            this.task = task;
            this.intervalMillis = intervalMillis;
            this.timeoutMillis = timeoutMillis;
            this.enabled = enabled;
            this.delayFirst = delayFirst;
        }
    }

    private Handler handler;

    private static TaskScheduler instance;

    private Map<String, ScheduledTask> tasks = new HashMap<>();

    private TaskScheduler() {
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // so that thread needs a Looper; every task and timer runs there.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        EventBus.getDefault().register(this);
    }

    public static synchronized TaskScheduler getInstance() {
        if (null == instance) {
            instance = new TaskScheduler();
        }

        return instance;
    }

    /**
     * Schedule a task
     */
    public final void schedule(final ScheduledTask scheduled) {
        if (scheduled.enabled) {
            // 注册时立即执行一次
            // 未设置 delayFirst 时，下一次 resumeAll 跳过补执行
            handler.post(scheduled.task);
            scheduled.lastRunTime = System.currentTimeMillis();

            if (!scheduled.delayFirst) {
                scheduled.skipNext = true;
            }
        }

        // A timer is only created when none exists, so scheduling the same object twice does not
        // start a second timer.
        if (scheduled.intervalMillis > 0 && scheduled.timerRunnable == null) {
            scheduled.timerRunnable = new Runnable() {
                @Override
                public void run() {
                    scheduled.lastRunTime = System.currentTimeMillis();
                    TaskScheduler.this.handler.post(scheduled.task);
                    scheduled.lastRunTime = System.currentTimeMillis();
                    TaskScheduler.this.handler.postDelayed(this, scheduled.intervalMillis);
                }
            };

            handler.postDelayed(scheduled.timerRunnable, scheduled.intervalMillis);
        }

        ScheduledTask previous = tasks.put(scheduled.key, scheduled);
        // When a different task already held the key, its timer is cancelled, but a run it had
        // already posted still executes.
        if (previous != null && previous != scheduled && previous.timerRunnable != null) {
            handler.removeCallbacks(previous.timerRunnable);
            previous.timerRunnable = null;
        }
    }

    /**
     * Resume all
     */
    private void resumeAll() {
        for (Map.Entry<String, ScheduledTask> entry : tasks.entrySet()) {
            ScheduledTask scheduled = entry.getValue();

            if (scheduled.enabled) {
                if (scheduled.skipNext) {
                    scheduled.skipNext = false;
                } else {
                    // 超过超时时长或间隔期未执行时，补执行一次
                    if ((scheduled.timeoutMillis != 0
                            && (System.currentTimeMillis() - scheduled.lastRunTime > scheduled.timeoutMillis))
                            || (System.currentTimeMillis() - scheduled.lastRunTime > scheduled.intervalMillis)) {
                        // Example: with interval 60000 ms and timeout 0, a last run 70 s ago posts
                        // a run; with timeout 30000, a last run 40 s ago also qualifies. Interval
                        // 0 with timeout 0 posts on nearly every resume.
                        scheduled.lastRunTime = System.currentTimeMillis();
                        handler.post(scheduled.task);
                    }
                }
            }

            if (scheduled.intervalMillis > 0 && scheduled.timerRunnable == null) {
                // 需要循环且定时器已停止的，复位后继续执行
                scheduled.timerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        scheduled.lastRunTime = System.currentTimeMillis();
                        TaskScheduler.this.handler.post(scheduled.task);
                        scheduled.lastRunTime = System.currentTimeMillis();
                        TaskScheduler.this.handler.postDelayed(this, scheduled.intervalMillis);
                    }
                };

                // The first tick after resuming comes one full interval later.
                handler.postDelayed(scheduled.timerRunnable, scheduled.intervalMillis);
            }
        }
    }

    /**
     * Stop all
     */
    private void stopAll() {
        for (Map.Entry<String, ScheduledTask> entry : tasks.entrySet()) {
            ScheduledTask scheduled = entry.getValue();

            // Tasks stay in the map with their flags unchanged; only pending posts and timers are
            // removed.
            handler.removeCallbacks(scheduled.task);
            if (scheduled.timerRunnable != null) {
                handler.removeCallbacks(scheduled.timerRunnable);
                scheduled.timerRunnable = null;
            }
        }
    }

    /**
     * 停止所有的定时任务
     *
     * @param action
     */
    public void onEventMainThread(StopAllEvent action) {
        LogUtils.debug("dbs", TaskScheduler.class.getSimpleName() + " stopAll");
        stopAll();
    }

    public void onEventMainThread(StartAllEvent action) {
        LogUtils.debug("dbs", TaskScheduler.class.getSimpleName() + " startAll");
        resumeAll();
    }
}
