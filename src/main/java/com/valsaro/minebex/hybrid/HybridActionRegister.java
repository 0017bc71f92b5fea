/*
 * Gives the page a signed set of login data, first sending the user to log in if there is no
 * session. Without a session it stores the callback, starts the login screen with request code
 * 1001 and registers for the activity result, and on RESULT_OK for 1001 onActivityResult answers
 * with the same data. generateResult builds the members of a JSON object without its braces from
 * session, timestamp, udid and uid, and signs those four values as query params with MD5.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.QueryParams;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;

import org.json.JSONObject;

/**
 * 注册和登录，并获取相应数据
 */
public class HybridActionRegister implements HybridAction, HybridListener.ActivityResultListener {

    private HybridCallback mCallback;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (!AccountManager.hasSession()) {
            mCallback = callback;
            Intent intent =  ChatNavigator.getLoginIntent(context);
            intent.putExtra("user_event", 1);
            ((Activity) context).startActivityForResult(intent, 1001);
            if (context instanceof ListenerRegistry) {
                ((ListenerRegistry)context).addListener(this);
            }
        } else {
            callback.actionDidFinish(null, generateResult());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A login screen that returns anything other than RESULT_OK is ignored, and the page is
        // not answered.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode) {
            case 1001:
                if (mCallback != null) {
                    mCallback.actionDidFinish(null, generateResult());
                }
                break;
        }
    }

    /**
     * Returns only the comma-separated members, e.g.
     * "session":"s","ts":123,"udid":"u","uid":"42","sign":"…", with no outer braces; ts is written
     * as a number, while uid is quoted as a string.
     */
    private String generateResult() {
        StringBuilder jsonResult = new StringBuilder();
        QueryParams queryParams = new QueryParams();

        // Session
        String session = PreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "minebex_pref_session");
        jsonResult.append("\"session\":\"").append(session).append("\"");
        queryParams.putParam("session", session);

        // timestamp
        long timestamp = TimeUtils.getTimestamp(0L);
        jsonResult.append(",\"ts\":").append(timestamp);
        queryParams.putParam("ts", String.valueOf(timestamp));

        // UDID
        String udid = DeviceInfo.getUdid(MinebexApp.getApplication());
        jsonResult.append(",\"udid\":\"").append(udid).append("\"");
        queryParams.putParam("udid", udid);

        // Uid
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        // Without user info the uid is 0, and that 0 is both sent and signed.
        int uid = 0;
        if(userInfo != null){
            uid = userInfo.mUId;
        }
        jsonResult.append(",\"uid\":\"").append(uid).append("\"");
        queryParams.putParam("uid", String.valueOf(uid));

        // Sign
        String md5 = SecurityUtils.md5Hex(queryParams.serialize(true), true);
        jsonResult.append(",\"sign\":\"").append(md5).append("\"");
        return jsonResult.toString();
    }
}
