// Stand-in for the GY one-click-login SDK (not served): its id encoder.
package com.g.gysdk.pkginfo;

import android.util.Base64;

public class ByteEncoder {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
