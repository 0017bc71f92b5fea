/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as a 32-character lowercase hex
 * string, or null if the encoding or the algorithm is unavailable.
 */
package com.valsaro.minebex.digest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5摘要
 */
public final class Md5Utils {

    /**
     * A null input is not handled, and getBytes throws on it.
     */
    public static String md5(final String input) {
        try {
            return toHexDigest(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static String toHexDigest(byte[] input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input);
            byte[] digests = messageDigest.digest();
            StringBuilder hexDigits = new StringBuilder();

            for (int i = 0; i < digests.length; ++i) {
                // Masking with 255 maps negative bytes to 0 through 255, so -1 gives "ff" rather
                // than "ffffffff"; values below 16 get a leading zero, so 10 becomes "0a".
                String hexDigit = Integer.toHexString(digests[i] & 255);
                if (hexDigit.length() == 1) {
                    hexDigits.append("0").append(hexDigit);
                } else {
                    hexDigits.append(hexDigit);
                }
            }

            return hexDigits.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

}
