// Stand-in for the GY one-click-login SDK (not served): its config request callback.
package com.g.gysdk.http;

import java.util.Map;

public interface HttpCallback {
    void onError(String errorMessage);

    void onUpdate(Map<String, String> configs, Map<String, String> updateConfigs);

    void onNetFailed(Exception exception);
}
