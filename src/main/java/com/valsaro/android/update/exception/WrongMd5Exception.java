package com.valsaro.android.update.exception;

/**
 * The downloaded file does not match the md5 the server gave.
 */
public class WrongMd5Exception extends Exception {

    /**
     * The message is fixed; callers tell this failure apart only by its type.
     */
    public WrongMd5Exception() {
        super("wrong md5");
    }
}
