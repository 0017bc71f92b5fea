/*
 * Unchecked error NetClient throws when a builder setting arrives after the client was built.
 */
package com.valsaro.minebex.netlibrary;

public class OkHttpClientHadInitedException extends RuntimeException{

    public OkHttpClientHadInitedException(String detailMessage) {
        super(detailMessage);
    }
}
