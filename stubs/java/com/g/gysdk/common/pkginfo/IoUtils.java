// Stand-in for the GY one-click-login SDK (not served): its stream helper.
package com.g.gysdk.common.pkginfo;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
