/*
 * Makes one random UUID string per process and returns it on every call. The first call creates
 * it, and later calls reuse it.
 */
package com.valsaro.minebex.monitor;

import android.text.TextUtils;

import java.util.UUID;

public final class UuidHolder {
    private static String sUuid;

    /**
     * Locked re-check, so that two threads that both saw an empty value still create only one
     * UUID.
     */
    private static synchronized void ensureUuid() {
        if (TextUtils.isEmpty(sUuid)) {
            sUuid = UUID.randomUUID().toString();
        }
    }

    public static String getUuid() {
        // 确保UUID的存在
        if (TextUtils.isEmpty(sUuid)) {
            ensureUuid();
        }
        return sUuid;
    }
}
