/*
 * Holds one mutable string value for a pay parameter.
 */
package com.valsaro.minebex.pay.params;

public final class PayParam {
    public String value;

    public PayParam(String value) {
        this.value = value;
    }
}
