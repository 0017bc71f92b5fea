/*
 * Gives the page the login type and, when a user is signed in, that user's profile fields and shop
 * values kept in preferences, all in one JSON object passed to the callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;

import org.json.JSONObject;

public class HybridActionGetUserInfo implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        JSONObject result = new JSONObject();
        try {
            // type is written before the signed-in check, so a signed-out caller still gets this
            // key alone.
            result.put("type", LoginTypeManager.loginType);
            if (AccountManager.getUserInfo() != null) {
                result.put("uid", AccountManager.getUserInfo().mUId);
                result.put("avatar", AccountManager.getUserInfo().mAvatar);
                result.put("nick", AccountManager.getUserInfo().mNick);
                result.put("plus_level", AccountManager.getUserInfo().mPlusLevel);
                // The shop fields come from stored preferences by key, not from the user object;
                // shop_card is read through the encrypted-string reader.
                result.put("offer_code", PreferenceUtils.getInt2(context, "bd_user_offer_code"));
                result.put("shop_id", PreferenceUtils.getInt2(context, "bd_user_shop_id"));
                result.put("shop_card", PreferenceUtils.getEncryptedString(context, "bd_user_shop_card"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.actionDidFinish(null, result);
    }
}
