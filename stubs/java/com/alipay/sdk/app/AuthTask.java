// Stand-in for the Alipay SDK (payment service; served 15.8.12 is not used: it calls the Alipay gateway
// mobilegw.alipay.com). No one is signed in: the answer is resultStatus 4000 (failed) unless a test sets {@link
// #answer}.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public static Map<String, String> answer;

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return answer != null ? answer : failed();
    }

    static Map<String, String> failed() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
