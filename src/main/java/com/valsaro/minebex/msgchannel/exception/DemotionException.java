/*
 * Checked exception that can carry an optional detail message and adds nothing else to Exception.
 */
package com.valsaro.minebex.msgchannel.exception;

public class DemotionException extends Exception {

    public DemotionException() {

    }

    public DemotionException(String detailMessage) {
        super(detailMessage);
    }
}
