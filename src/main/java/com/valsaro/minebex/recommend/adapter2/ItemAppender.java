/*
 * Adapter base that takes appended items, with or without a null check, after the composite's own
 * rows.
 */
package com.valsaro.minebex.recommend.adapter2;

import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;

/**
 * 接在 CompositeAdapter 之后、接收追加数据的 adapter
 */
public abstract class ItemAppender<T> extends AnalyseBaseAdapter {
    public abstract void addItem(T item);
    public abstract void addItemNonNull(T item);
}
