package com.valsaro.minebex.model2;

/**
 * EventBus event: the shipment list has no entries.
 */
public final class EmptyMarker {
}
