/*
 * Event wrapping one int value, set at construction and publicly mutable.
 */
package com.valsaro.beishop.bdbase.event;

/**
 * 一个int,事件
 */
public final class IntEvent {
    public int value;

    public IntEvent(int value) {
        this.value = value;
    }
}
