// Stand-in for the GY one-click-login SDK (not served): its config client: the config server is out of reach here.
package com.g.gysdk.http;

import android.content.Context;
import java.util.Map;

public class HttpClient {
    public static Map<String, String> execute(Context context, HttpRequest request) {
        if (request.getCallback() != null) {
            request.getCallback().onError("no GY config server here");
        }
        return null;
    }
}
