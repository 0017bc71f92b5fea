package com.valsaro.minebex.model2;

/**
 * EventBus event: the API server answers again after an outage.
 */
public final class ServerRecoveredEvent {
}
