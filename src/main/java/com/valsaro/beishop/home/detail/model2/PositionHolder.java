/*
 * Mutable int box; changes to value reach every holder of it.
 */
package com.valsaro.beishop.home.detail.model2;

public final class PositionHolder {
    public int value;

    public PositionHolder(int value) {
        this.value = value;
    }

}
