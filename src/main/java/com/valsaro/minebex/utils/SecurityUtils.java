/*
 * Offers hashing, HMAC and DES helpers. MD5 of strings and DES encryption and decryption go
 * through native methods in the common-jni library. MD5 of raw bytes, HMAC-SHA1, SHA-1 and SHA-256
 * use the Java security providers. Encrypted output and decryption input are Base64 text. md5Hex,
 * md5BytesHex and hmacSha1Hex give uppercase hex, while sha1Hex and sha256Hex give lowercase hex.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    static
    {
        // Loaded when the class initialises, before any native method here can be called.
        System.loadLibrary("common-jni");
    }

    public static void setupNative(@NonNull Context context) {
        nativeSetup(context);
    }

    ////----------  内部接口  ----------//
    private static native byte[] nativeByteMD5(byte[] bytes, boolean isArray1);

    private static native byte[] nativeDESEncrypt(byte[] bytes);

    private static native byte[] nativeDESDecrypt(byte[] bytes);
    private static native void nativeSetup(@NonNull Context context);

    public static String md5Hex(String message,  boolean isArray1) {
        // Null or empty input gives null, and so does a null native result; isArray1 is passed
        // through unchanged.
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            byte[] result = nativeByteMD5(message.getBytes("UTF-8"),  isArray1);
            return result == null ? null : bytesToUpperHex(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String md5BytesHex(byte[] result) {
        if (null == result) {
            return null;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] byteArray = messageDigest.digest(result);
            return bytesToUpperHex(byteArray);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    //----------  DES加解密接口  ----------//
    public static String desEncryptBase64(String message) {
        return desEncryptWithFlags(message, Base64.DEFAULT);
    }

    private static String desEncryptWithFlags(String message, int flags) {
        // A null or empty message gives null. Checked failures are printed and give null, but
        // runtime exceptions from the native call reach the caller.
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            byte[] bytes = nativeDESEncrypt(message.getBytes("utf-8"));
            // With Base64.DEFAULT the encoded text is wrapped into lines and ends with a newline.
            return bytes == null ? null : new String(Base64.encode(bytes, flags), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * encrypt and encode both make the same DES-plus-Base64 call.
     */
    public static String encrypt(String message) {
        return desEncryptBase64(message);
    }

    public static String encode(String message) {
        return desEncryptBase64(message);
    }

    public static String decrypt(String message) {
        return desDecryptBase64(message);
    }

    public static String desDecryptBase64(String message) {
        return desDecryptWithFlags(message, Base64.DEFAULT);
    }

    private static String desDecryptWithFlags(String message, int flags) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        try {
            // Base64 decoding runs first. Malformed input makes it throw IllegalArgumentException,
            // a runtime exception, so it is rethrown below rather than turned into null.
            byte[] msgBytes = nativeDESDecrypt(Base64.decode(message, flags));
            return msgBytes == null ? null : new String(msgBytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //----------  JAVA内部上层接口  ----------//
    private static String bytesToUpperHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X prints a byte unsigned as two uppercase digits, so -1 becomes "FF" and 10
            // becomes "0A".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    public static String hmacSha1Hex(String text, String key) throws Exception {
        // Text and key are encoded as UTF-8. A null key or null text throws, and every failure
        // reaches the caller because nothing is caught.
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec secret = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(secret);
        byte[] result = mac.doFinal(text.getBytes("UTF-8"));
        return bytesToUpperHex(result);
    }

    public static String sha256Hex(String text){
        MessageDigest md;

        try {
            md = MessageDigest.getInstance("SHA-256");
            md.update(text.getBytes("UTF-8"));
            // Returns 64 lowercase hex digits. A failure is printed and gives an empty string,
            // while null text throws.
            return bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return "";
    }

    public static String sha1Hex(String text){
        MessageDigest md;

        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(text.getBytes("UTF-8"));
            // Returns 40 lowercase hex digits and handles failures the same way as sha256Hex.
            return bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return "";
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Adding 256 maps a negative byte to its unsigned value, so -1 becomes 255. Values
            // under 16 get a leading zero, so 10 becomes "0a".
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }
}
