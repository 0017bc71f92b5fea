// Stand-in for the GY one-click-login SDK (not served): its carrier state holder.
package com.g.gysdk.carrier;

import android.content.Context;
import com.g.gysdk.DelegatingGyCallBack;

public class OperatorErrorMapper {
    private static final OperatorErrorMapper INSTANCE = new OperatorErrorMapper();
    private DelegatingGyCallBack callback;

    public static OperatorErrorMapper getInstance() {
        return INSTANCE;
    }

    public static int getEnvironmentErrorCode(Context context) {
        return 0;
    }

    public DelegatingGyCallBack getCallback() {
        return callback;
    }

    public int getStatusCode() {
        return 0;
    }

    public void onPrivacyClick(String name, String url) {
    }
}
