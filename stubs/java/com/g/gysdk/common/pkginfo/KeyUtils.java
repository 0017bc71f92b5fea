// Stand-in for the GY one-click-login SDK (not served): its key derivation (no key here).
package com.g.gysdk.common.pkginfo;

public class KeyUtils {
    public static byte[] deriveKey(byte[] seed) {
        return new byte[0];
    }
}
