/*
 * Supplies the ExecutorService used for asynchronous work.
 */
package com.valsaro.android.ads.api;

import java.util.concurrent.ExecutorService;

/**
 * 异步线程池提供者
 */
public interface ExecutorProvider {

	public ExecutorService getExecutor();
}
