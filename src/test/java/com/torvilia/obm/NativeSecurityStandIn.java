package com.torvilia.obm;

import com.valsaro.minebex.utils.SecurityUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of SecurityUtils (library common-jni, which can't be had). DES under the
 * library's own key can't be done: encrypt and decrypt hand the bytes back as they are, so values the app
 * stores encrypted round-trip and nothing hidden is decoded. The keyed MD5 stays null (no key).
 */
@Implements(SecurityUtils.class)
public class NativeSecurityStandIn {
    /**
     * Returns its input unchanged, so encrypting and then decrypting a value gives back the
     * original bytes.
     */
    @Implementation
    protected static byte[] nativeDESEncrypt(byte[] bytes) {
        return bytes;
    }

    @Implementation
    protected static byte[] nativeDESDecrypt(byte[] bytes) {
        return bytes;
    }
}
