// Stand-in for the China Unicom account SDK (carrier service, not served): there is no carrier network here, so
// login fails.
package com.unicom.xiaowo.account.shield;

import android.content.Context;

public class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void login(int timeoutMs, ResultListener listener) {
        listener.onResult("{\"resultCode\":\"1\",\"resultMsg\":\"no carrier network\"}");
    }
}
