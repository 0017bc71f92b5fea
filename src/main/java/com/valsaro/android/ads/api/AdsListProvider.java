package com.valsaro.android.ads.api;

import java.util.List;

/**
 * 数据提供者
 */
public interface AdsListProvider {

	/**
	 * 数据提供
	 */
	public List<Object> getItems();
}
