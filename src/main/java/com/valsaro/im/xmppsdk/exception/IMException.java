/*
 * Checked SDK exception carrying a message and, optionally, its underlying cause.
 */
package com.valsaro.im.xmppsdk.exception;

/**
 * 异常
 */
public class IMException extends Exception {
    private static final long serialVersionUID = 1L;

    public IMException(final String message) {
        super(message);
    }

    public IMException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
