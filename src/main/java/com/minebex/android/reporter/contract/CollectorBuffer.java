package com.minebex.android.reporter.contract;

/**
 * 采集缓冲区
 */
public abstract class CollectorBuffer extends Buffer2<ParamsCollector> implements ParamsCollector {
}
