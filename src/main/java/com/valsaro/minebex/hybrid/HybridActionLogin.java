/*
 * Gives the web page signed login data, opening the login screen first when the user has no
 * session. With a session, the result is returned at once. Otherwise the callback is kept in
 * mCallback, LoginActivity is started for result with code 1001, and this object registers for
 * activity results so that onActivityResult can finish the call. generateResult reads the stored
 * session, server time, device udid and user id, and signs them with an MD5 of the serialized
 * query parameters.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.net.QueryParams;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;

import org.json.JSONObject;

public class HybridActionLogin implements HybridAction, HybridListener.ActivityResultListener {

    /**
     * Set only when the login screen is launched; onActivityResult does nothing while it is null.
     */
    private HybridCallback mCallback;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (AccountManager.hasSession()) {
            // 已登录，返回json格式的授权数据
            callback.actionDidFinish(null, generateResult());
        } else {
            mCallback = callback;
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), "com.valsaro.beishop.mine.account.activity.LoginActivity");
            ((Activity) context).startActivityForResult(intent, 1001);
            // If the context is not a ListenerRegistry, the login result never reaches this object
            // and the callback is never finished.
            if (context instanceof ListenerRegistry) {
                ((ListenerRegistry) context).addListener(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mCallback == null) {
            return;
        }

        // A cancelled login, or any other request code, ends the call with a failed error.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            mCallback.actionDidFinish(null, generateResult());
        } else {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

    /**
     * Returns the pairs without enclosing braces, for example
     * "session":"s","ts":123,"udid":"d","uid":"0","sign":"…"; the uid is written as a quoted
     * string.
     */
    private String generateResult() {
        StringBuffer sb = new StringBuffer();
        QueryParams queryParams = new QueryParams();
        String session = PreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "minebex_pref_session");
        sb.append("\"session\":\"").append(session).append("\"");
        // Each value also goes into queryParams, so the signature covers the same values that are
        // written to sb.
        queryParams.putParam("session", session);

        long ts = TimeUtils.getServerTime(0);
        sb.append(",\"ts\":").append(ts);
        queryParams.putParam("ts", String.valueOf(ts));

        String udid = DeviceInfo.getUdid(MinebexApp.getApplication());
        sb.append(",\"udid\":\"").append(udid).append("\"");
        queryParams.putParam("udid", udid);

        // Falls back to uid 0 when no user info is loaded.
        int uid = (AccountManager.getUserInfo() == null) ? 0 : AccountManager.getUserInfo()
                .mUId;
        sb.append(",\"uid\":\"").append(uid).append("\"");
        queryParams.putParam("uid", String.valueOf(uid));

        // The hash covers session, ts, udid and uid only; the sign itself is appended after it is
        // computed.
        String sign = SecurityUtils.md5Hex(queryParams.serialize(true), true);
        sb.append(",\"sign\":\"").append(sign).append("\"");

        return sb.toString();
    }
}
