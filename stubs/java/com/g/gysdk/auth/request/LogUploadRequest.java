// Stand-in for the GY one-click-login SDK (not served): its log upload request (never sent here).
package com.g.gysdk.auth.request;

import org.json.JSONArray;

public class LogUploadRequest {
    public static LogUploadRequest create(String gyuid, JSONArray logs) {
        return new LogUploadRequest();
    }

    public String toBody() {
        return "{}";
    }
}
