// Stand-in for Xiaomi MiPush's MiPushMessage (only its getters; nothing delivers one here).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    public String getContent() {
        return null;
    }

    public String getTopic() {
        return null;
    }

    public String getAlias() {
        return null;
    }
}
