/*
 * Passes the page's loginType and tab integers to LoginTypeManager.setLoginTypeWithEvent; optInt
 * reads missing values as 0, and the page's callback is not answered here.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.beishop.bdbase.LoginTypeManager;

import org.json.JSONObject;

public class HybridActionRefreshHomeTabAndJump implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        LoginTypeManager.setLoginTypeWithEvent(params.optInt("loginType"),params.optInt("tab"));
    }
}
