/*
 * Holds a router string paired with a timestamp, both set at construction.
 */
package com.valsaro.minebex.redpacketrain;

public final class PopupKey {
	public String value;
	public long timestamp;

	public PopupKey(String currentRouter, long timestamp) {
		this.value = currentRouter;
		this.timestamp = timestamp;
	}
}
