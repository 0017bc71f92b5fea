package com.minebex.android.reporter.contract;

/**
 * 采集缓冲区
 */
public abstract class CollectorBuffer extends BaseBuffer<ParamsCollector> implements ParamsCollector {
}
