/*
 * Stores one message string, given at construction, in a private field.
 */
package com.valsaro.minebex.model2;

public final class MessageHolder {

    private String message;

    public MessageHolder(String message) {
        this.message = message;
    }

}
