// Stand-in for the Weex SDK (not served): the registry of component types.
package com.taobao.weex.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXComponentRegistry {
    private static final Map<String, SimpleComponentHolder> sTypes = new ConcurrentHashMap<>();

    public static void registerComponent(String type, SimpleComponentHolder holder) {
        sTypes.put(type, holder);
    }

    public static SimpleComponentHolder getComponent(String type) {
        return type == null ? null : sTypes.get(type);
    }
}
