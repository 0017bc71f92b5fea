/*
 * Contract that supplies a bitmap to share and offers three ways to call JavaScript: with a
 * command string, a JSON array and callback id, or JSON objects with a method name and version.
 */
package com.valsaro.beishop.bdbase;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ShareBridge {
    Bitmap getShareBitmap();

    void callJs(String cmd, String json);

    void callJsArray(JSONArray data, String hbCallbackId);

    void callJsWithParams(JSONObject data, JSONObject jsonData, String method, int version);
}
