// Stand-in for the Weex SDK (not served): the bridge between JS and Java. There is no JS side here: callbacks by id go
// nowhere, while module calls run the registered modules for real.
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WXBridgeManager {
    public enum BundType {
        Vue, Rax, Others
    }

    private static final WXBridgeManager INSTANCE = new WXBridgeManager();
    private static final Pattern FRAMEWORK = Pattern.compile("^//\\s*\\{\\s*\"framework\"\\s*:\\s*\"(Vue|vue|Rax|rax)\"");

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    public Object callModuleMethod(String instanceId, String moduleStr, String methodStr, JSONArray args) {
        return WXModuleManager.callModuleMethod(instanceId, moduleStr, methodStr, args);
    }

    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
    }

    // Reads the bundle's header comment, e.g. // { "framework": "Vue" }
    public BundType getBundleType(String url, String temp) {
        Matcher m = temp == null ? null : FRAMEWORK.matcher(temp);
        if (m == null || !m.find()) {
            return BundType.Others;
        }
        return m.group(1).equalsIgnoreCase("vue") ? BundType.Vue : BundType.Rax;
    }

    public void stopRemoteDebug() {
    }

    private void initWXBridge(boolean remoteDebug) {
    }
}
