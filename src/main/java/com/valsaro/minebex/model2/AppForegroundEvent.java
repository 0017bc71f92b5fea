package com.valsaro.minebex.model2;

/**
 * EventBus event: the app came back to the foreground.
 */
public final class AppForegroundEvent {
}
