// Stand-in for the Weex SDK (not served): the engine entry. There is no JS engine here; modules and components are
// registered for real, and modules can be called by name (WXBridgeManager.callModuleMethod).
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.WXComponentRegistry;
import com.taobao.weex.ui.component.WXComponent;

public class WXSDKEngine {
    public static void addCustomOptions(String key, String value) {
    }

    public static void initialize(Application application, InitConfig config) {
        // Only keeps the application, where the real initialize also starts the JS framework.
        WXEnvironment.sApplication = application;
    }

    public static void reload() {
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        return registerComponent(new SimpleComponentHolder(clazz, null), true, type);
    }

    public static boolean registerComponent(SimpleComponentHolder holder, boolean appendTree, String... names) throws WXException {
        for (String name : names) {
            if (TextUtils.isEmpty(name)) {
                throw new WXException("Component name is empty");
            }
            WXComponentRegistry.registerComponent(name, holder);
        }
        return true;
    }

    public static <T extends WXModule> boolean registerModule(String name, Class<T> clazz) throws WXException {
        return registerModule(name, clazz, false);
    }

    public static <T extends WXModule> boolean registerModule(String name, Class<T> clazz, boolean global) throws WXException {
        if (TextUtils.isEmpty(name) || clazz == null) {
            throw new WXException("Invalid module: " + name);
        }
        WXModuleManager.registerModule(name, clazz, global);
        return true;
    }
}
