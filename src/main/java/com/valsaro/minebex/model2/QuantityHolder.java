/*
 * Wraps a public, mutable int quantity that is first set by the constructor.
 */
package com.valsaro.minebex.model2;

public final class QuantityHolder {
    public int quantity;

    public QuantityHolder(int quantity) {
        this.quantity = quantity;
    }
}
