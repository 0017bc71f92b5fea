package com.minebex.common.share.util;

import android.view.View;

/**
 * 可以拿到某个视图
 */
public interface ViewProvider {
	/**
	 * 获取视图
	 * @return View
	 */
	View getView();
}
