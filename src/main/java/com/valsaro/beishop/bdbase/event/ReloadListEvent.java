/*
 * Marker event with no fields; its arrival alone carries the meaning.
 */
package com.valsaro.beishop.bdbase.event;

public final class ReloadListEvent {
}
