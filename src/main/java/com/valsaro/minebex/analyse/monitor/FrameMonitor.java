/*
 * Counts rendered frames and sums slow-frame time per page using Choreographer. doFrame re-posts
 * itself on each frame, so once posted it keeps running. Each interval between consecutive frames
 * that counts as jank is added to jankByPage under currentPage and passed to every registered
 * FrameListener. start posts the callback only when the session is sampled; startForced posts it
 * unconditionally and marks the session reported.
 */
package com.valsaro.minebex.analyse.monitor;

import android.annotation.TargetApi;
import android.view.Choreographer;

import androidx.collection.ArrayMap;

import com.valsaro.minebex.analyse.PageSessionManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 帧率监控：使用Choreographer统计帧数和各页面的掉帧耗时
 */
@TargetApi(16)
public final class FrameMonitor implements Choreographer.FrameCallback {

    private static FrameMonitor instance;
    private long lastFrameTime = 0L;
    public long frameCount = 0L;
    public String currentPage;
    public ArrayMap<String, Long> jankByPage = new ArrayMap<>();

    private Set<FrameListener> listeners = new HashSet<>();

    private FrameMonitor() {
    }

    public static FrameMonitor getInstance() {
        if (instance == null) {
            instance = new FrameMonitor();
        }
        return instance;
    }

    public void addListener(FrameListener frameListener) {
        listeners.add(frameListener);
    }

    public void removeListener(FrameListener frameListener) {
        listeners.remove(frameListener);
    }


    /**
     * 仅在采样命中时开启帧监控
     */
    public static void start() {
        if (PageSessionManager.getInstance().sampled) {
            Choreographer.getInstance().postFrameCallback(getInstance());
        }
    }

    /**
     * 不受采样限制，直接开启帧监控
     */
    public static void startForced() {
        Choreographer.getInstance().postFrameCallback(getInstance());
        PageSessionManager.getInstance().reported = true;
    }

    public static long getFrameCount() {
        return getInstance().frameCount;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        frameCount++;
        long time = 0L;
        // The first frame has no predecessor, so it is counted but never measured.
        if (lastFrameTime != 0) {
            time = frameTimeNanos - lastFrameTime;
            // Only gaps between 50 ms and 1 s count: frames 70,000,000 ns apart add 70 ms of jank,
            // while a 1.5 s gap, such as after the app was idle, is ignored.
            if (time > 50000000 && time < 1000000000) {
                // 掉帧
                long total = jankByPage.containsKey(currentPage) ? jankByPage.get(currentPage) : 0;
                jankByPage.put(currentPage, total + time);
                for (FrameListener listener : listeners) {
                    listener.onFrameTime(time);
                }
            }
        }
        lastFrameTime = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }
}
