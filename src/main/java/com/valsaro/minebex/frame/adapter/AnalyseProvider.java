package com.valsaro.minebex.frame.adapter;

import com.valsaro.minebex.analyse.PageComponent;

/**
 * 埋点处理分发器
 *
 */
public interface AnalyseProvider {

	/**
	 * PageComponent实例
	 */
	public PageComponent getAnalyse();
}
