/*
 * Two states the monitor uses to tell awake from asleep.
 */
package com.valsaro.minebex.monitor.app;

public enum AppState {
    WEAK_UP,
    FALL_ASLEEP;
}
