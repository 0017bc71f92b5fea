// Stand-in for the Weex devtools inspector (not served): the DOM domain of the inspector (none is attached here).
package com.taobao.weex.devtools.inspector.protocol.module;

public class DOM {
    public static void setNativeMode(boolean nativeMode) {
    }
}
