package com.valsaro.minebex.recyclerview;

public final class Callbacks {

	/**
	 * Interface definition for a callback, judge this condition is okay
	 */

	public interface Condition {
		/**
		 * Returns true when the condition the caller is waiting for holds.
		 */
		boolean check();
	}
}
