// Stand-in for the GY one-click-login SDK (not served): its SMS settings.
package com.g.gysdk.sms;

public class SmsConstants {
    public enum Mode {
        ALL, RECEIVER, OBSERVER
    }

    public static boolean autoClose;
    public static boolean closeOnCodeReceived = true;
    public static Mode currentMode = Mode.ALL;
    public static long smsValidTime = 10 * 60 * 1000;
}
