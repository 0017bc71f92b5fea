/*
 * Immutable wrapper for one int count, fixed at construction.
 */
package com.valsaro.minebex.model2;

public final class CountHolder {
    public final int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
