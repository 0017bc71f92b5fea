/*
 * Receiver for either an error or a response with its already-read body text.
 */
package com.valsaro.minebex.netlibrary;

import okhttp3.Response;

public interface ResponseCallback {

    void deliverError(Exception error);

    void deliverResponse(Response response, String body);
}
