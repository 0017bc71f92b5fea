package com.valsaro.beishop.mine.settings.view;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

/***
 * 截屏开关事件埋点
 */
public final class ScreenshotAnalytics {
    /**
     * Callers get a result only through onSaved; onCancel is never invoked in this code.
     */
    public interface ScreenshotToggleListener {
        void onCancel();
        void onSaved();
    }

    /**
     * Type 1 is logged as switching screenshots off, any other value as on. Assumes a logged-in
     * user, since the uid is read from getUserInfo.
     */
    public static void trackScreenshotToggle(int type) {
        String eventValue;
        if(type == 1) {
            eventValue = "设置_截屏_关闭";
        } else {
            eventValue = "设置_截屏_开启";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", eventValue);
        params.put("uid", AccountManager.getUserInfo().mUId);
        AnalyseManager2.getTracker().onEventWithParams("event_click", params);
    }
}
