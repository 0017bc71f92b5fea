// Stand-in for the GY one-click-login SDK (not served): its Base64 helper.
package com.g.gysdk.data.pkginfo;

import android.util.Base64;

public class EncodeUtils {
    public static String encode(byte[] bytes, int flags) {
        return Base64.encodeToString(bytes, flags);
    }
}
