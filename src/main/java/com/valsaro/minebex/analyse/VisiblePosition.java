/*
 * Mutable pair of list indices; nothing enforces that firstIndex does not exceed lastIndex.
 */
package com.valsaro.minebex.analyse;

/**
 * 列表卡片可视范围
 */
public final class VisiblePosition {
    public int lastIndex;
    public int firstIndex;
}
