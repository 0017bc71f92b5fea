// Stand-in for the Getui GTC service SDK (not served): an HTTP request of its client.
package com.getui.gtc.base.http;

import java.util.Map;

public class Request {
    public static class Builder {
        public Builder method(String method) {
            return this;
        }

        public Builder body(byte[] body) {
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            return this;
        }

        public Builder url(String url) {
            return this;
        }

        public Request build() {
            return new Request();
        }
    }
}
