package com.valsaro.minebex.util;

/**
 * Makes its instance on first get().
 */
public abstract class Singleton<T> {
    public T instance;

    protected abstract T create();

    public final synchronized T get() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
