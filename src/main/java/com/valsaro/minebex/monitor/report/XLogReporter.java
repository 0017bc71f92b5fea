/*
 * encode turns any object into JSON with a shared Gson instance. decode logs the report text and
 * returns it DES-encrypted and Base64-encoded, using Consts.nativeKeyOne as the key.
 */
package com.valsaro.minebex.monitor.report;

import android.util.Base64;

import com.minebex.android.reporter.contract.Serializer;
import com.google.gson.Gson;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 日志收集格式化
 */

public final class XLogReporter implements Serializer {

    private Gson gson = new Gson();

    @Override
    public final String encode(Object o) {
        return this.gson.toJson(o);
    }

    @Override
    public final String decode(String s) {
        LogUtils.debug("XLogReporter", "reportContent:" + s);
        return desEncrypt(s, Consts.nativeKeyOne);
    }

    /**
     * Returns "" on any failure, for example a key shorter than eight bytes, which DESKeySpec
     * rejects; only the key's first eight bytes are used.
     */
    private static String desEncrypt(String content, String key) {
        try {
            Cipher cipher = null;
            // DES算法要求有一个可信任的随机数源
            SecureRandom random = new SecureRandom();
            // 创建一个DESKeySpec对象
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            // 创建一个密匙工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // 将DESKeySpec对象转换成SecretKey对象
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
            // Both content.getBytes() and key.getBytes() use the platform default charset.
            byte[] encryptData = cipher.doFinal(content.getBytes());
            // Base64.DEFAULT inserts line breaks, so a long result spans several lines.
            return new String(Base64.encode(encryptData, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
