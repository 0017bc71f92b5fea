// Stand-in for the Weex devtools inspector (not served): console message kinds.
package com.taobao.weex.devtools.inspector.protocol.module;

public class Console {
    public enum MessageLevel {
        LOG, WARNING, ERROR, DEBUG
    }

    public enum MessageSource {
        JAVASCRIPT
    }
}
