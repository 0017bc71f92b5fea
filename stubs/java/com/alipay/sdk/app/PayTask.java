// Stand-in for the Alipay SDK (payment service; served 15.8.12 is not used: it calls the Alipay gateway
// mobilegw.alipay.com). Nothing is paid: the answer is resultStatus 4000 (failed) unless a test sets {@link #answer}.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.Map;

public class PayTask {
    public static Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return answer != null ? answer : AuthTask.failed();
    }
}
