// Stand-in for vivo push's PushClient (push service): push is not supported here; registers nothing remote.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /**
     * Not a singleton here, unlike vivo's.
     */
    public static PushClient getInstance(Context context) {
        return new PushClient();
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
    }

    public void turnOffPush(IPushActionListener listener) {
    }

    public void bindAlias(String alias, IPushActionListener listener) {
    }

    public void setTopic(String topic, IPushActionListener listener) {
    }

    public String getRegId() {
        return null;
    }
}
