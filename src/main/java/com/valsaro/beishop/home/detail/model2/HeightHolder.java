/*
 * Mutable int box; anyone sharing the instance sees updates to value.
 */
package com.valsaro.beishop.home.detail.model2;

public final class HeightHolder {
    public int value;

    public HeightHolder(int value) {
        this.value = value;
    }
}
