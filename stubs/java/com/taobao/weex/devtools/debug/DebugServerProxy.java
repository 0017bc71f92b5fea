// Stand-in for the Weex devtools inspector (not served): the link to the debug server (there is none here).
package com.taobao.weex.devtools.debug;

public class DebugServerProxy {
    public void handleMessage(String message) {
    }
}
