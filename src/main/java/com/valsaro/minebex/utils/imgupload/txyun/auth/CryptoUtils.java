/*
 * Static helpers that turn strings and files into digests, signatures and encoded text. Strings
 * are converted to UTF-8 before SHA-1 or HMAC-SHA1, and encodeHex renders any byte digest as
 * lowercase hex. md5File streams a file into an MD5 digest shown as Base64, and percentEncode
 * builds URL-encoded text with spaces as %20 and asterisks as %2A. The only shared state is a
 * static Calendar set once to 1 January 2010, which toSeconds uses as its cutoff. Its time-of-day
 * fields keep the values from when the class was loaded.
 */
package com.valsaro.minebex.utils.imgupload.txyun.auth;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**加密计算工具类
 */
public final class CryptoUtils {
    static private final Calendar calendar = Calendar.getInstance();
    static {
        calendar.set(2010, Calendar.JANUARY, 1);
    }

    /**
     * 大于 2010-01-01 的毫秒时间戳转换为秒，否则原样返回
     */
    public static long toSeconds(long timeInMillis) {
        // Values above the 2010 cutoff (about 1.26 trillion in milliseconds) are treated as
        // milliseconds and divided, so 1,500,000,000,000 becomes 1,500,000,000. A value already in
        // seconds, such as 1,500,000,000, is below the cutoff and is returned unchanged.
        if(timeInMillis > calendar.getTime().getTime()) {
            return timeInMillis / 1000;
        } else {
            return timeInMillis;
        }
    }

    /**
     * 将目标字符串按 UTF-8 编码
     */
    private static byte[] toUtf8Bytes(String input) {
        Charset charset = Charset.forName("UTF-8");
        return input.getBytes(charset);
    }

    /**
     * 将 byte 数组转成16进制的字符串
     */
    public static String toHexString(byte[] bin) {
        return new String(encodeHex(bin));
    }

    /**
     * 计算字符串的 SHA-1 摘要
     * @return 摘要byte数组
     */
    public static byte[] sha1(String value) {
        try {
            MessageDigest alg = MessageDigest.getInstance("SHA-1");
            return alg.digest(toUtf8Bytes(value));
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-1 provider surfaces as an unchecked exception rather than a null
            // result.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 使用 HmacSHA1 签名方法对对encryptText进行签名
     *
     * @param encryptText
     *            被签名的字符串
     * @param encryptKey
     *            密钥
     */
    public static byte[] hmacSha1(String encryptText, String encryptKey) {
        try {
            byte[] data = toUtf8Bytes(encryptKey);
            SecretKeySpec secretKey = new SecretKeySpec(data, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);

            byte[] text = toUtf8Bytes(encryptText);

            return mac.doFinal(text);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // Reached only after a caught algorithm or key exception, so callers must handle a null
        // signature.
        return null;
    }

    /**
     * 获取md5码，避免file为空或不存在，md5码为""
     */
    public static String md5File(File file) {
        byte[] buf = new byte[1024];
        try {
            // A missing file yields an empty string instead of a digest, and so does any exception
            // while reading (see the catch below).
            if (!file.exists())
                return "";
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            int readBytes = 0;
            while ((readBytes = fis.read(buf, 0, buf.length)) != -1) {
                md5.update(buf, 0, readBytes);
            }
            fis.close();

            // The 16-byte digest is Base64-encoded without line breaks, giving 24 characters, not
            // hex.
            return new String(Base64.encode(md5.digest(), Base64.NO_WRAP),
                    "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 使用 UTF-8 字符集将数据转换成 application/x-www-form-urlencoded MIME 格式
     */
    public static String percentEncode(String encodeStr) {
        try {
            if (TextUtils.isEmpty(encodeStr)) {
                return encodeStr;
            }
            StringBuilder sb = new StringBuilder();
            // The limit of -1 keeps trailing empty pieces so spaces at either end survive. Each
            // gap becomes %20 because URLEncoder alone would write '+'. Traces: "a b" gives
            // "a%20b", " a" gives "%20a" (first empty piece), "a " gives "a%20" (last empty piece
            // stops the loop), and two spaces give "%20%20".
            String[] strArray = encodeStr.split(" ", -1);
            int len = strArray.length;
            for (int i = 0; i < len; i++) {
                if (i == 0 && "".equals(strArray[i])) {
                    sb.append("%20");
                    continue;
                }

                if (len > 1 && i == (len - 1) && "".equals(strArray[i])) {
                    break;
                }

                String encoded = URLEncoder.encode(strArray[i], "UTF-8");
                sb.append(encoded);
                if (i != (len - 1))
                    sb.append("%20");
            }
            // URLEncoder leaves '*' unescaped, so it is replaced here afterwards.
            return sb.toString().replaceAll("\\*", "%2A");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding throws UnsupportedEncodingException.
        return null;
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two characters, high nibble first, so the output is twice the input
     * length; for example 0xAB gives 'a','b'. Masking with 0xF0 before the unsigned shift discards
     * sign extension of negative bytes.
     */
    public static char[] encodeHex(byte[] data) {
        int l = data.length;

        char[] out = new char[l << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }

        return out;
    }

}
