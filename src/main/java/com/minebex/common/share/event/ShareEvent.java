/*
 * Carries an integer event type and a Bundle; WeChatHandler posts type 2 with a login response
 * bundle.
 */
package com.minebex.common.share.event;

import android.os.Bundle;

public final class ShareEvent {

    public Bundle bundle;
    public int type;

    public ShareEvent(int type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }
}
