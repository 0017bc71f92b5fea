package com.minebex.android.reporter.contract;

/**
 * 元素为任意类型值的埋点数据缓存区
 */
public abstract class ObjectBuffer extends BaseBuffer<Object> {
}
