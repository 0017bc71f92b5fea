/*
 * Pulls the uni_router_action string out of a JSON response, returning an empty string when it is
 * absent, empty or unparsable.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.EventDispatcher;
import com.valsaro.minebex.utils.GsonUtils;

public final class RouterActionParser {

    static String parseRouterAction(String responseStr) {
        try {
            try {
                UniActionModel model =
                        GsonUtils.fromJsonStrict(responseStr, UniActionModel.class);
                if (model != null && !TextUtils.isEmpty(model.mUniRouterAction)) {
                    return model.mUniRouterAction;
                }
            } catch (Exception e) {
                EventDispatcher.getInstance()
                        .dispatch("RouterNetInterceptor",
                                "getActionJson(String response) method ; e:" + e.toString());
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}
