/*
 * Returns another action instead of a result. The inner action reads an activity and a "data"
 * string from a map and returns the result of the Alipay SDK's authV2, run with its loading view
 * shown.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;
import com.valsaro.minebex.core.AbstractAction;

import java.util.Map;

public class TradeAlipayAuthAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return new AbstractAction<Map>() {
            @Override
            public Object action(Map map) {
                AuthTask task = new AuthTask((Activity) map.get("activity"));
                return task.authV2((String) map.get("data"), true);
            }
        };
    }
}
