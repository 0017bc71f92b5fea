/*
 * Shared string keys: the seven broadcast actions that IMBaseService's receiver filters on,
 * notification-type names, an extra key for headline content, and a foreground-service key. An
 * action string must be identical wherever it is sent and where it is filtered, so changing a
 * value here changes which broadcasts are delivered.
 */
package com.valsaro.im.xmppsdk.util;

public class IMConstants {

    public static final String IM_ACTION_AUTHENTICATED = "IM_authenticated";
    public static final String IM_ACTION_ONCONNECT = "IM_onconnect";
    public static final String IM_ACTION_DISCONNECT_ERROR = "IM_disconnect_error";
    public static final String IM_ACTION_TRY_RECONNECT = "IM_reconnectiong";
    public static final String IM_ACTION_BADTOKEN = "IM_badToken";
    public static final String IM_ACTION_DISCONNECT = "IM_disconnect";
    public static final String IM_ACTION_LOGINING = "IM_logining";


    /**
     * notification type
     */
    public static final String IM_TICKER = "ticker";
    public static final String IM_LEDNOTIFY = "led";
    public static final String IM_VIBRATIONNOTIFY = "vibration";
    public static final String IM_SCLIENTNOTIFY = "silientnotify";

    /**
     * key 用于传递通知
     */
    public static final String IM_KEY_HEADLINE_CONTENT = "IM_key_headline_content";

    /***foreground 服务使用
     */
    public static final String FOREGROUND = "foregroundService";

}
