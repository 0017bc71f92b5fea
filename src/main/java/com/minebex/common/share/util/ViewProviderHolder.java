package com.minebex.common.share.util;

/**
 * 视图提供者，可以提供某个视图
 */
public final class ViewProviderHolder {
	/**
	 * 视图提供者
	 */
	public static ViewProvider viewProvider;
}
