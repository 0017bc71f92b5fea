package com.valsaro.minebex.utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native DES pair of the key library stand-in, for tests that keep a login: without the library
 * the pair answers null and no encrypted preference (session, user) is stored. Here it passes the
 * bytes through unchanged (no key, nothing hidden is decoded), so what the app stores it reads back.
 */
@Implements(SecurityUtils.class)
public class ShadowSecurityUtils {
    @Implementation
    protected static byte[] nativeDESEncrypt(byte[] bytes) {
        return bytes;
    }

    @Implementation
    protected static byte[] nativeDESDecrypt(byte[] bytes) {
        return bytes;
    }
}
