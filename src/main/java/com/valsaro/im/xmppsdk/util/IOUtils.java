package com.valsaro.im.xmppsdk.util;

import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    /**
     * 关闭流，忽略关闭时的异常
     */
    public static void closeSilently(InputStream input) {
        // Null is ignored. A close failure is only printed, never thrown.
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
