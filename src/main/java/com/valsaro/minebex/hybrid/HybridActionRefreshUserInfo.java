/*
 * Reloads the logged-in user's info from the server and saves it through AccountManager before
 * answering the page. Without a session the page gets a not-logged-in error. With a session, a
 * GetUserInfoRequest is passed to ApiBlockChecker.checkBlocked, and its listener answers on
 * success or returns a failed error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;

import org.json.JSONObject;

/**
 * 刷新用户信息
 */
public class HybridActionRefreshUserInfo implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridCallback callback) {
        if (AccountManager.hasSession()) {
            GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
            getUserInfoRequest.setRequestListener(new ResultCallback(){

                @Override
                public void onSuccess(Object data) {
                    // Only a non-null user info is saved, and it is saved before the answer goes
                    // out.
                    MinebexUserInfo userInfo = (MinebexUserInfo)data;
                    if(userInfo != null){
                        AccountManager.saveUserInfo(userInfo);
                        callback.actionDidFinish(null, null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    callback.actionDidFinish(HybridActionError.getFailedError(), null);
                }

                @Override
                public void onComplete() {

                }
            });
            ApiBlockChecker.checkBlocked(getUserInfoRequest);
        } else {
            callback.actionDidFinish(HybridActionError.getUserNotLoginError(), null);
        }
    }
}
