/*
 * Observer NetClient notifies before each send, when a response arrives, and when a call fails
 * outright.
 */
package com.valsaro.minebex.netlibrary;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface RequestListener {

    void onFailure(Request request, IOException error);

    void onRequest(Request request);

    void onResponse(Request request, Response response);
}
