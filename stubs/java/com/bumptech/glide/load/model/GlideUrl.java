// Stand-in for Glide 4's GlideUrl (com.github.bumptech.glide); a() is the shrunk toStringUrl().
package com.bumptech.glide.load.model;

import android.text.TextUtils;

import com.bumptech.glide.load.Key;

import java.util.Collections;
import java.util.Map;

public class GlideUrl implements Key {
    private final String url;

    public GlideUrl(String url) {
        // Glide rejects an empty URL; this stub keeps any.
        this.url = url;
    }

    /** The default headers: the system user agent. */
    public Map<String, String> getHeaders() {
        String agent = System.getProperty("http.agent");
        return TextUtils.isEmpty(agent) ? Collections.<String, String>emptyMap() : Collections.singletonMap("User-Agent", agent);
    }

    public String a() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideUrl && url.equals(((GlideUrl) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
