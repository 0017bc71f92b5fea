/*
 * Converts a string one way with forward and back with backward.
 */
package com.valsaro.android.ads.api;

/**
 * 字符串转换
 *
 */
public interface StringTransformer {
	public String forward(String line);
	public String backward(String source);
}
