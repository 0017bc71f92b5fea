/*
 * Mutable int box; shared instances let callers pass updates through value.
 */
package com.valsaro.beishop.home.detail.model2;

public final class OffsetHolder {
    public int value;

    public OffsetHolder(int value) {
        this.value = value;
    }
}
