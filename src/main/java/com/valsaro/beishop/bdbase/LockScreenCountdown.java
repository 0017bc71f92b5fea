/*
 * One shared timer that posts a runnable on the main looper countdownSeconds after each restart.
 * restartCountdown first removes any pending run, so at most one is queued. It works only while
 * enabled is true. When the runnable fires with a listener set, it turns enabled off, which stops
 * further restarts.
 */
package com.valsaro.beishop.bdbase;

import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.utils.LogUtils;

/**
 * 锁屏倒计时器
 */
public final class LockScreenCountdown {
    private static Handler handler;
    private static LockScreenCountdown instance;
    boolean enabled = true;
    private static int countdownSeconds = 60;

    private CountdownCallback listener;

    private LockScreenCountdown() { }

    public static LockScreenCountdown getInstance() {
        if (instance == null) {
            // The handler is created only together with the first instance, on the main looper.
            handler = new Handler(Looper.getMainLooper());
            instance = new LockScreenCountdown();
        }
        return instance;
    }

    /**
     * 重新计时
     */
    public final void restartCountdown() {
        if (handler != null && enabled) {
            cancelCountdown();
            // With the default 60 seconds the delay is 60 × 1000 = 60000 ms.
            handler.postDelayed(countdownRunnable, countdownSeconds * 1000);
            LogUtils.log("CountDownUtils", "重新开始锁屏倒计时");
        }
    }

    private void cancelCountdown() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(countdownRunnable);
    }

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                // Nothing in this class sets enabled back to true, so restartCountdown stays a
                // no-op afterwards.
                enabled = false;
            }
            handler.removeCallbacks(countdownRunnable);
        }
    };

    public interface CountdownCallback {
    }
}
