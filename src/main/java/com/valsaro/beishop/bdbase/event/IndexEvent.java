/*
 * Event holding one public index, which stays -1 until assigned.
 */
package com.valsaro.beishop.bdbase.event;

public final class IndexEvent {
    public int index = -1;
}
