package com.valsaro.beishop.bdbase.event;

/**
 * Marker event without data: the pay screen pays the trade again.
 */
public final class PayRefreshEvent {
}
