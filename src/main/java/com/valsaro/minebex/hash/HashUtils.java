package com.valsaro.minebex.hash;

import java.security.MessageDigest;

public final class HashUtils {

    /** MD5 of the text as lower-case hex; "" for null. */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            // Digest of the UTF-8 bytes. %02x keeps leading zeros, so the result is always 32
            // characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on the platform.
            throw new IllegalStateException(e);
        }
    }
}
