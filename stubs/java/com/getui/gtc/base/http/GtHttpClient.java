// Stand-in for the Getui GTC service SDK (not served): its HTTP client: the Getui servers are out of reach here.
package com.getui.gtc.base.http;

import java.io.IOException;

public class GtHttpClient {
    public interface Call {
        Response execute() throws IOException;
    }

    public interface Response {
        byte[] getBody();
    }

    private static final GtHttpClient INSTANCE = new GtHttpClient();

    public static GtHttpClient getDefaultInstance() {
        return INSTANCE;
    }

    public Call newCall(Request request) {
        return () -> {
            throw new IOException("no Getui server here");
        };
    }
}
