/*
 * Holds shared string constants for a networking layer: object keys, protocol names, HTTP header
 * names, and the keys for per-call cache time and timeouts.
 */
package com.valsaro.android.neptune.api;

public final class ApiConstants {

    public static final String TAG = "tom";

    /**
     * Being a static final false, any code guarded only by this flag is left out at compile time.
     */
    public static final boolean DEBUG = false;

    /**
     * String keys naming a deserializer and the upload and download transfer objects.
     */
    public static final class OBJECTS {
        public static final String OBJ_API_DESERIALIZER = "obj_api_deserializer";
        public static final String OBJ_UPLOAD_TRANSFER = "obj_upload_transfer";
        public static final String OBJ_DOWNLOAD_TRANSFER = "obj_download_transfer";
    }

    /**
     * 网络协议
     */
    public static final class PROTOCOL {
        public static final String HTTP = "http";
        public static final String HTTPS = "https";
    }

    /**
     * http header定义
     */
    public static final class HTTP_HEADER {
        public static final String HEADERS = "Headers";
        public static final String CONTENT_TYPE = "Content-Type";
        public static final String ACCEPT_LANGUAGE = "Accept-Language";
        public static final String COOKIE = "Cookie";
        public static final String USER_AGENT = "User-Agent";
    }

    public static final class API {
        /**
         * 从Bundle里取出的api缓存时间的键
         */
        public static final String API_CACHE_TIME = "api_cache_time";
        public static final String API_CONNECT_TIMEOUT = "api_connect_timeout";
        public static final String API_READ_TIMEOUT = "api_read_timeout";
        public static final String API_WRITE_TIMEOUT = "api_write_timeout";
    }
}
