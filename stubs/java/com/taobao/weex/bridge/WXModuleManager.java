// Stand-in for the Weex SDK (not served): the module registry. A call finds the @JSMethod of a module by name,
// converts the arguments to its parameter types and runs it (on the main thread when uiThread is set).
package com.taobao.weex.bridge;

import android.os.Looper;
import android.util.Log;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXModuleManager {
    private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> sGlobal = new ConcurrentHashMap<>();
    private static final Map<String, WXModule> sInstances = new ConcurrentHashMap<>();

    public static void registerModule(String name, Class<? extends WXModule> clazz, boolean global) {
        sModules.put(name, clazz);
        sGlobal.put(name, global);
    }

    public static Object callModuleMethod(final String instanceId, String moduleStr, String methodStr, JSONArray args) {
        Class<? extends WXModule> clazz = sModules.get(moduleStr);
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (clazz == null || instance == null) {
            return null;
        }
        try {
            String key = sGlobal.get(moduleStr) ? moduleStr : instanceId + "/" + moduleStr;
            WXModule module = sInstances.get(key);
            if (module == null) {
                module = clazz.newInstance();
                sInstances.put(key, module);
            }
            module.mWXSDKInstance = instance;
            for (Method method : clazz.getMethods()) {
                JSMethod annotation = method.getAnnotation(JSMethod.class);
                if (annotation == null || !method.getName().equals(methodStr)) {
                    continue;
                }
                Type[] types = method.getGenericParameterTypes();
                Object[] params = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    Object arg = args != null && i < args.size() ? args.get(i) : null;
                    params[i] = types[i] == JSCallback.class ? toCallback(instanceId, arg)
                            : TypeUtils.cast(arg, types[i], ParserConfig.getGlobalInstance());
                }
                return invoke(module, method, params, annotation.uiThread());
            }
        } catch (Exception e) {
            Log.e("WXModuleManager", "callModuleMethod " + moduleStr + "." + methodStr, e);
        }
        return null;
    }

    private static Object invoke(final WXModule module, final Method method, final Object[] params, boolean uiThread) throws Exception {
        if (uiThread && Looper.myLooper() != Looper.getMainLooper()) {
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(module, params);
                    } catch (Exception e) {
                        Log.e("WXModuleManager", "invoke " + method.getName(), e);
                    }
                }
            }, 0);
            return null;
        }
        return method.invoke(module, params);
    }

    private static JSCallback toCallback(final String instanceId, Object arg) {
        if (arg == null || arg instanceof JSCallback) {
            return (JSCallback) arg;
        }
        final String callbackId = String.valueOf(arg);
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                WXBridgeManager.getInstance().callback(instanceId, callbackId, data, false);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                WXBridgeManager.getInstance().callback(instanceId, callbackId, data, true);
            }
        };
    }

    public static void destroyInstanceModules(String instanceId) {
        for (String key : sInstances.keySet()) {
            if (key.startsWith(instanceId + "/")) {
                sInstances.remove(key);
            }
        }
    }
}
