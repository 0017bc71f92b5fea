/*
 * Request to a caller-given URL that also uses the URL as its cache key. buildPostBody sends
 * postBody as UTF-8 bytes when it is set and otherwise defers to BaseApiRequest.
 */
package com.valsaro.minebex.net;

import java.io.UnsupportedEncodingException;

public class StringRequest extends BaseApiRequest<String> {

    private String url;
    private String postBody;

    public StringRequest(String url) {
        this.url = url;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    public String getCacheKey() {
        return url;
    }

    @Override
    protected void buildPostBody() {
        if (postBody == null) {
            super.buildPostBody();
        } else {
            try {
                body(postBody.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
        }
    }
}
