/*
 * Marker event without fields; receiving an instance is the whole signal.
 */
package com.valsaro.beishop.bdbase.event;

public final class ClosePanelEvent {
}
