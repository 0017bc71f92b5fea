/*
 * Receives from FrameMonitor each janky frame interval, in nanoseconds.
 */
package com.valsaro.minebex.analyse.monitor;

/**
 * 帧回调
 */
public interface FrameListener {

    void onFrameTime(long time);
}
