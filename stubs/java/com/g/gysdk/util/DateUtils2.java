// Stand-in for the GY one-click-login SDK (not served): its second date helper.
package com.g.gysdk.util;

public class DateUtils2 {
    public static String today() {
        return DateUtils.today();
    }
}
