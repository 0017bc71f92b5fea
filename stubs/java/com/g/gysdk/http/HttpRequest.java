// Stand-in for the GY one-click-login SDK (not served): its config request.
package com.g.gysdk.http;

public class HttpRequest {
    public static class Builder {
        private final HttpRequest request = new HttpRequest();

        public Builder sdkName(String sdkName) {
            return this;
        }

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder sdkVersion(String sdkVersion) {
            return this;
        }

        public Builder appId(String appId) {
            return this;
        }

        public Builder gyuid(String gyuid) {
            return this;
        }

        public HttpRequest build() {
            return request;
        }
    }

    private String url;
    private HttpCallback callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    HttpCallback getCallback() {
        return callback;
    }
}
