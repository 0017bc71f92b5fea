/*
 * Starts each buffer with an empty list, and subclasses append to it through the final add.
 */
package com.minebex.android.reporter.contract;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓冲区基类
 */
public abstract class BaseBuffer<T> {
    protected List<T> items;

    protected BaseBuffer() {
        items = new ArrayList<>();
    }

    /**
     * 添加一个元素
     *
     * @param t
     */
    protected final void add(T t) {
        items.add(t);
    }
}
