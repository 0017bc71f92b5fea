/*
 * Reports screenshot toggle clicks to the analytics tracker, and offers a result callback that
 * tells a listener when saving the toggle succeeded.
 */
package com.valsaro.beishop.mine.settings.view;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.SettingInfoSetModel;
import com.valsaro.minebex.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/***
 * 截屏开关事件埋点
 */
public final class ScreenshotAnalytics {
    public interface ScreenshotToggleListener {
        void onCancel();
        void onSaved();
    }

    public static void trackScreenshotToggle(int type) {
        String eventValue;
        // Type 1 picks the off label, and any other value, including 0, picks the on label.
        if(type == 1) {
            eventValue = "设置_截屏_关闭";
        } else {
            eventValue = "设置_截屏_开启";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", eventValue);
        // The current user's id is sent with every event, so user info must be available when this
        // runs.
        params.put("uid", AccountManager.getUserInfo().mUId);
        AnalyseManager2.getTracker().onEventWithParams("event_click", params);
    }

    public static final class ScreenshotToggleSaveCallback implements ResultCallback {
        private ScreenshotAnalytics.ScreenshotToggleListener listener;

        public ScreenshotToggleSaveCallback(ScreenshotAnalytics.ScreenshotToggleListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onSuccess(Object result) {

            if(((SettingInfoSetModel)result).success) {
                this.listener.onSaved();
            }

        }

        @Override
        public final void onComplete() {

        }

        @Override
        public final void onError(Exception e) {

        }
    }
}
