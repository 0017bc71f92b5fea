/*
 * Pairs an integer code with a message in two mutable public fields.
 */
package com.valsaro.minebex.util;

public final class CodeMessage {
	public String message;
	public int code;

	public CodeMessage(int code, String message) {
		this.message = message;
		this.code = code;
	}
}
