// Stand-in for Xiaomi MiPush's MiPushCommandMessage (only its getters; nothing delivers one here).
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    public String getCommand() {
        return null;
    }

    public List<String> getCommandArguments() {
        return null;
    }

    public long getResultCode() {
        return -1;
    }
}
