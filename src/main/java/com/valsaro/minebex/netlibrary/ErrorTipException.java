package com.valsaro.minebex.netlibrary;

import java.io.IOException;

/**
 * IOException carrying a user-facing tip message plus the HTTP status that caused it.
 */
public class ErrorTipException extends IOException {

    /**
     * The HTTP Status-Code.
     */
    public int mResposeCode = 0;

    /**
     * Constructs an instance with {@code null} as its error detail message.
     */
    public ErrorTipException() {
    }

    /**
     * Constructs an instance with the given detail message.
     *
     * @param message
     *            The detail message (which is saved for later retrieval by the
     *            {@link #getMessage()} method)
     */
    public ErrorTipException(String message) {
        super(message);
    }

    /**
     * Constructs an instance with the given detail message and an cause.
     *
     * @param message
     *            The detail message (which is saved for later retrieval by the
     *            {@link #getMessage()} method)
     * @param cause
     *            The throwable cause
     */
    public ErrorTipException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs an instance with the given cause.
     *
     * @param cause
     *            The throwable cause
     */
    public ErrorTipException(Throwable cause) {
        super(cause);
    }

}
