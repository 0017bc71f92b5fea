package com.valsaro.minebex.model2;

/**
 * EventBus event carrying the index code the order detail should reload with.
 */
public final class IndexHolder2 {
    /**
     * Public and mutable; receivers read it directly.
     */
    public int value;

    public IndexHolder2(int value) {
        this.value = value;
    }
}
