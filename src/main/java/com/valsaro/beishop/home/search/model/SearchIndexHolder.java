/*
 * Wraps a single mutable int index, which starts at zero.
 */
package com.valsaro.beishop.home.search.model;

/**
 * 保存一个索引值
 */
public final class SearchIndexHolder {
    public int index;
}
