/*
 * Decrypts RSA-encrypted, Base64-encoded text with a public key stored as a PEM-style text asset.
 * decryptWithAssetKey opens the asset and passes the stream to readPublicKey, which strips the
 * marker lines and hands the Base64 body to parsePublicKey to build an X.509 public key. The
 * ciphertext is then Base64-decoded, run through rsaDecrypt and read as UTF-8, and any exception
 * along the way yields an empty string.
 */
package com.valsaro.minebex.module.hybird;

import android.content.Context;

import com.valsaro.minebex.utils.Base64Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaDecryptor {
    /**
     * Returns the plaintext, or "" when the asset cannot be opened, the key is invalid or
     * decryption fails.
     */
    public static String decryptWithAssetKey(String encrypted, String keyFileName, Context context) {
        String result = "";
        try {
            PublicKey publicKey = readPublicKey(context.getResources().getAssets().open(keyFileName));
            byte[] cipher = rsaDecrypt(Base64Utils.decode(encrypted), publicKey);
            // rsaDecrypt returns null on failure, and building a String from null throws, so that
            // case also lands in the catch below and gives "".
            result = new String(cipher, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    private static PublicKey readPublicKey(InputStream publicKeyInput) throws Exception {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(publicKeyInput));

            String readLine = null;
            StringBuilder sb = new StringBuilder();
            while ((readLine = br.readLine()) != null) {
                // Lines starting with '-' are the PEM BEGIN/END markers, so only the Base64 body
                // lines are kept, each followed by a carriage return.
                if (readLine.charAt(0) == '-') {
                    continue;
                } else {
                    sb.append(readLine);
                    sb.append('\r');
                }
            }
            return parsePublicKey(sb.toString());
        } catch (IOException e) {
            throw new Exception("公钥数据流读取错误");
        } catch (NullPointerException e) {
            throw new Exception("公钥输入流为空");
        }
    }

    private static PublicKey parsePublicKey(String pubkey) throws Exception {
        try {
            byte[] buffer = Base64Utils.decode(pubkey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The decoded bytes must form a DER SubjectPublicKeyInfo structure; anything else
            // makes generatePublic throw InvalidKeySpecException, which is rethrown as a plain
            // Exception.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * 功能：公钥解密算法
     *
     * @param cipherData 加密数据
     * @param publicKey  公钥
     * @return 解密后的数据，失败时为 null
     */
    private static byte[] rsaDecrypt(byte[] cipherData, PublicKey publicKey) {
        byte[] plainData = null;

        Cipher cipher;
        try {
            // With PKCS#1 padding in ECB mode, doFinal handles a single block, so cipherData can
            // be no longer than the key modulus, for example 256 bytes for a 2048-bit key; larger
            // input throws and ends in a null return.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            plainData = cipher.doFinal(cipherData);
        } catch (Exception e) {
            return null;
        }
        return plainData;
    }
}
