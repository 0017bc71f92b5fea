// Stand-in for the GY one-click-login SDK (not served): its hash helpers.
package com.g.gysdk.util;

import java.security.MessageDigest;

public class CryptoUtils {
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String hash(String text) {
        return digest(text);
    }

    public static boolean verifyConfig(String ctAppId, String ctAppKey, String cmAppId, String cmAppKey, String signKey, String packageKey) {
        return false;
    }
}
