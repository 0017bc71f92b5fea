/*
 * Wraps the library countdown timer so the listener is held only through a SoftReference; once
 * that reference is cleared, the next tick cancels the countdown. Callers set the interval and
 * listener first, then call start, which replaces any running ticker; cancel stops the current
 * one.
 */
package com.valsaro.beishop.bdbase.utils;

import com.valsaro.minebex.utils.CountDownTimer2;
import com.valsaro.minebex.utils.TimeUtils;

import java.lang.ref.SoftReference;

/**
 * 以软引用持有监听回调的倒计时器
 */
public final class CountdownTimer {

    /**
     * 设置自定义毫秒倒计时间隔
     */
    public final CountdownTimer setInterval(long millis) {
        // The stored value is the seconds result times 1000, so it is always a whole number of
        // seconds in milliseconds; it stays 0 until this is called.
        intervalMillis = TimeUtils.toSeconds(millis) * 1000L;
        return this;
    }

    /**
     * 添加倒计时监听回调
     */
    public final CountdownTimer setListener(CountdownListener l) {
        // A null listener is ignored, keeping any earlier one.
        if (l != null) {
            this.listener = new SoftReference<>(l);
        }
        return this;
    }

    /**
     * 开始倒计时
     */
    public final void start(long totalSeconds) {
        // Only one ticker runs at a time: the old one is cancelled before it is replaced.
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountdownTicker(intervalMillis, totalSeconds);
        // The listener reference is handed over before start so the first tick can reach it; a
        // later setListener wraps a new SoftReference and does not reach this ticker.
        timer.setListenerRef(listener);
        timer.start();
    }

    // 取消倒计时
    public final void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private long intervalMillis;
    private SoftReference<CountdownListener> listener;
    private CountdownTicker timer;

    /**
     * 倒计时回调接口
     */
    public interface CountdownListener {
        /**
         * 倒计时结束
         */
        void onFinish();

        /**
         * 每过指定时间调用
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        void onTick(long millisUntilFinished);
    }

    /**
     * 计时器子类
     */
    static final class CountdownTicker extends CountDownTimer2 {

        /**
         * 接受父类传过来的倒计时监听回调
         */
        public final void setListenerRef(SoftReference<CountdownListener> lr) {
            if (lr != null) {
                this.listener = lr;
            }
        }

        CountdownTicker(long millis, long countDownInterval) {
            super(millis, countDownInterval);
        }

        /**
         * 每过指定时间调用
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        @Override
        public final void onTick(long millisUntilFinished) {
            // A cleared reference means the listener was reclaimed, so the ticker stops itself
            // instead of ticking with nobody to notify.
            if (listener == null || listener.get() == null) {
                cancel();
                return;
            }
            listener.get().onTick(millisUntilFinished);
        }

        /**
         * 倒计时结束
         */
        @Override
        public final void onFinish() {
            cancel();
            // 倒计时结束回调
            if (listener != null && listener.get() != null) {
                listener.get().onFinish();
            }
        }

        private SoftReference<CountdownListener> listener;
    }
}
