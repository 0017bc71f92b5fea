/*
 * Picks a ViewProvider for a fragment or an activity by matching the package name of its class
 * against keys in a shared static map. It then passes availability checks and view creation to
 * that provider. The lookup runs once, in the constructor. When nothing matches, the holder
 * reports unavailable and createView returns null.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态创建View的支持类
 */
public final class ViewProviderHolder {

	private Context context;
	private Fragment fragment;

	public ViewProvider provider;

	/**
	 * Shared by all holders. Keys are substrings tested with contains, not regular expressions,
	 * and HashMap iteration order decides which key wins when several match.
	 */
	private static Map<String, ViewProvider> providersByPackage = new HashMap<>();

	public ViewProviderHolder(Context context) {
		this.context = context;
		provider = resolveProvider();
	}

	public ViewProviderHolder(Fragment fragment) {
		this.fragment = fragment;
		provider = resolveProvider();
	}

	public boolean isProviderAvailable() {
		if (provider != null) {
			return provider.isAvailable();
		}
		return false;
	}

	/**
	 * 创建一个视图
	 * 
	 * @param context
	 *            上下文
	 * @param parent
	 *            视图的父容器
	 */
	public View createView(Context context, ViewGroup parent) {
		if (provider == null) {
			return null;
		}
		return provider.createView(context, parent);
	}

	private ViewProvider resolveProvider() {
		// During construction provider is still null, so the constructor path always does the
		// package lookup.
		if (provider == null) {
			return findProviderForPackage();
		}
		return provider;
	}

	private ViewProvider findProviderForPackage() {
		String pkg = null;
		// A fragment takes priority; a context that is not an Activity yields no provider.
		if (fragment != null) {
			pkg = fragment.getClass().getPackage().getName();
		} else if (context instanceof Activity) {
			pkg = context.getClass().getPackage().getName();
		} else {
			return null;
		}

		if (TextUtils.isEmpty(pkg)) {
			return null;
		}

		for (String regex : providersByPackage.keySet()) {
			if (pkg.contains(regex)) {
				return providersByPackage.get(regex);
			}
		}
		return null;
	}

	/**
	 * 视图创建对象
	 */
	public interface ViewProvider {
		/**
		 * 判断是否可用
		 */
		boolean isAvailable();

		/**
		 * 创建布局
		 * 
		 * @param context
		 *            上下文
		 * @param parent
		 *            布局的父容器
		 */
		View createView(Context context, ViewGroup parent);
	}
}
