/*
 * Holds a share request's context and share parameters as public fields for subclasses to fill.
 */
package com.minebex.common.share.util;

import android.content.Context;

public final class ShareContainer {

    public static abstract class ShareRequest {
        public Context context;
        public com.minebex.common.share.ShareParams shareData;
    }
}
