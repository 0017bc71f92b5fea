/*
 * Describes a share destination by type, with an optional app id and a platform name. isWeChat is
 * a null-safe comparison, so an unset platform gives false.
 */
package com.minebex.common.share.event;

import android.text.TextUtils;

public final class ShareTarget {

    private String appId;
    public String platform;
    public int type;

    public ShareTarget(int type) {
        this.type = type;
    }

    public ShareTarget(int type, String appId) {
        this.type = type;
        this.appId = appId;
    }

    public final boolean isWeChat() {
        return TextUtils.equals(this.platform, "WeChat");
    }
}
