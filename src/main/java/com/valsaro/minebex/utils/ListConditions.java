/*
 * Tells whether a list is null or empty, and logs an error under "Conditions" in either case.
 */
package com.valsaro.minebex.utils;

import java.util.List;

@Deprecated
public final class ListConditions {
	private static boolean isNonEmpty(List list) {
		if (list == null) {
			LogUtils.e("Conditions", "list is null");
			return false;
		}

		if (list.size() != 0 && !list.isEmpty()) {
			return true;
		}
		LogUtils.e("Conditions", "list size is zero");
		return false;
	}
	
	/**
	 * True for a null list or a list of size zero.
	 */
	public static boolean isEmpty(List list){
		return !isNonEmpty(list);
	}
}
