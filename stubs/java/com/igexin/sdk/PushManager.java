// Stand-in for the Getui push SDK's PushManager (push service): registers nothing remote, has no client id.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }

    public void bindAlias(Context context, String alias) {
    }

    public void setTag(Context context, Tag[] tags, String sn) {
    }
}
