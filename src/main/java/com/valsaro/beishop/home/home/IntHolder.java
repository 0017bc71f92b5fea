/*
 * Mutable box around one int whose value field callers read and write directly.
 */
package com.valsaro.beishop.home.home;

public final class IntHolder {
    public int value;

    public IntHolder(int initValue) {
        value = initValue;
    }
}
