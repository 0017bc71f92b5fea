/*
 * Mutable box around one int, read and written through the public value field.
 */
package com.valsaro.minebex.analyse;

public final class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

}
