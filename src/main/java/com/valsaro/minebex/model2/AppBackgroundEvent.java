package com.valsaro.minebex.model2;

/**
 * EventBus event: the app went to the background.
 */
public final class AppBackgroundEvent {
}
