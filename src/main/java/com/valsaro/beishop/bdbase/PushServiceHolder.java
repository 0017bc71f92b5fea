/*
 * Holds one NotificationHandler in a public static field that any code can set or read.
 */
package com.valsaro.beishop.bdbase;

import com.valsaro.minebex.push.NotificationHandler;

public final class PushServiceHolder {
    public static NotificationHandler pushService;
}
