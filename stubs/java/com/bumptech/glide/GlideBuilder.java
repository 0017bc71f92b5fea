// Stand-in for Glide 4's GlideBuilder (com.github.bumptech.glide): the options modules set before Glide starts.
package com.bumptech.glide;

import android.util.Log;

import com.bumptech.glide.load.engine.a.f;
import com.bumptech.glide.request.RequestOptions;

public final class GlideBuilder {
    public RequestOptions defaultRequestOptions;
    public f diskCacheFactory;
    /** The disk cache factory under its shrunk name. */
    public f h;
    int logLevel = Log.INFO;

    public GlideBuilder setLogLevel(int logLevel) {
        // Glide rejects levels outside VERBOSE to ERROR; this stub takes any.
        this.logLevel = logLevel;
        return this;
    }
}
