// Stand-in for the GY one-click-login SDK (not served): its entry point. There is no carrier login here: pre-login
// and login answer failure (code 10002, not initialized) unless a test sets {@link #answer}.
package com.g.gysdk;

import android.content.Context;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.gysdk.carrier.AuthPageListener;
import com.g.gysdk.carrier.ELoginThemeConfig;

public class GYManager {
    public enum VerifyType {
        CLOUD("cloud"), SMS("sms");

        private final String value;

        VerifyType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    private static final GYManager INSTANCE = new GYManager();
    public static GYResponse answer;

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void setOnlyUseELogin(boolean onlyELogin) {
    }

    public void useStrictModel() {
    }

    public void init(Context context) {
    }

    public boolean isPreLoginResultValid() {
        return answer != null && answer.success;
    }

    public void ePreLogin(int timeoutMs, GyCallBack callBack) {
        deliver(callBack);
    }

    public void setAuthPageListener(AuthPageListener listener) {
    }

    public void eAccountLogin(ELoginThemeConfig config, GyCallBack callBack) {
        deliver(callBack);
    }

    public void finishAuthActivity() {
    }

    public void addRegisterViewConfig(String name, AuthRegisterViewConfig config) {
    }

    private static void deliver(GyCallBack callBack) {
        GYResponse response = answer != null ? answer
                : GYResponse.obtain(false, 10002, "{\"errorCode\":10002,\"msg\":\"not initialized\"}");
        if (response.success) {
            callBack.onSuccess(response);
        } else {
            callBack.onFailed(response);
        }
    }
}
