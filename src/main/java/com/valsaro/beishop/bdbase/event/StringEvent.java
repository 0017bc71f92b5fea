/*
 * Event holding one public message string, null until assigned.
 */
package com.valsaro.beishop.bdbase.event;

public final class StringEvent {
    public String message;
}
