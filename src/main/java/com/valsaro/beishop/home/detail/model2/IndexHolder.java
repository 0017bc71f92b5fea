/*
 * Mutable int box whose value any holder of it may change.
 */
package com.valsaro.beishop.home.detail.model2;

public final class IndexHolder {
    public int value;

    public IndexHolder(int value) {
        this.value = value;
    }
}
