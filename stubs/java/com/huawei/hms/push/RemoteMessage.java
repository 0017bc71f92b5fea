// Stand-in for Huawei HMS push's RemoteMessage (only its getters; nothing delivers one here).
package com.huawei.hms.push;

public class RemoteMessage {
    public String getCollapseKey() {
        return null;
    }

    public String getData() {
        return null;
    }

    public String getFrom() {
        return null;
    }

    public String getTo() {
        return null;
    }

    public String getMessageId() {
        return null;
    }

    public String getMessageType() {
        return null;
    }

    public long getSentTime() {
        return 0;
    }

    public int getTtl() {
        return 0;
    }

    public int getSendMode() {
        return 0;
    }

    public int getReceiptMode() {
        return 0;
    }

    public int getOriginalUrgency() {
        return 0;
    }

    public int getUrgency() {
        return 0;
    }

    public String getToken() {
        return null;
    }
}
