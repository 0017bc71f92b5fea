// Stand-in for the Weex devtools inspector (not served): the network domain of the inspector.
package com.taobao.weex.devtools.inspector.protocol.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Network {
    public static final Map<String, String> mResponseIdMap = new ConcurrentHashMap<>();
}
