/*
 * Resolves string arguments to data, takes an AdsResult callback, and turns type ID arrays into a
 * key.
 */
package com.valsaro.android.ads.api;

import com.valsaro.android.ads.AdsResult;

public interface AdsHandler {

	/**
	 * 解析参数对应的数据
	 */
	public Object resolve(String arg);

	/**
	 * 设置回调
	 */
	public void setCallback(AdsResult callback);

	/**
	 * 根据类型ID转换为Key
	 */
	public String toKey(int[] ids);
}
