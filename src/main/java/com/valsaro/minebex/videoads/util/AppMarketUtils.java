/*
 * Two separate helpers: one opens an app's store page with a web fallback, and one DES-encrypts a
 * string to Base64 with a key decoded at call time.
 */
package com.valsaro.minebex.videoads.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.valsaro.minebex.utils.SecurityUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class AppMarketUtils {
  public static void openMarket(Context activity, String packageName) {
    if (activity == null) {
      return;
    }
    try {
      Uri uri = Uri.parse("market://details?id=" + packageName);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // Market URL
      String url = "https://a.app.qq.com/o/simple.jsp?pkgname=" + packageName;
      Uri uri = Uri.parse(url);
      // Errors here are only printed; the method returns normally either way.
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(uri);
      // Use the Browser APP, not limited to the Browser APP, any app can
      activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * DES-encrypts the platform-default bytes of enc and returns Base64 text, which ends with a line
   * break because of Base64.DEFAULT. DESKeySpec uses only the first 8 bytes of the key. If any
   * step throws, the original string is returned as is.
   */
  public static String encrypt(String enc) {
    String ret;
    try {
      SecureRandom sr = new SecureRandom();
      String key = SecurityUtils.desDecryptBase64("UfAt479ZOMiALWd9L5bDyg==");
      DESKeySpec dks = new DESKeySpec(key.getBytes());
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey secretKey = keyFactory.generateSecret(dks);
      //  using DES in ECB mode
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
      byte[] encryption = cipher.doFinal(enc.getBytes());
      ret = new String(Base64.encode(encryption, Base64.DEFAULT));
    } catch (Exception e) {
      e.printStackTrace();
      ret = enc;
    }
    return ret;
  }
}
