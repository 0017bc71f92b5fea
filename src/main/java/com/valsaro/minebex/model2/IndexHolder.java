/*
 * Wraps one public int index that is set by the constructor and can be reassigned later.
 */
package com.valsaro.minebex.model2;

public final class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
