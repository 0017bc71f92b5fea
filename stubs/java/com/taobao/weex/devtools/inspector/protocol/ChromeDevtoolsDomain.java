// Stand-in for the Weex devtools inspector (not served): a domain of the inspector protocol.
package com.taobao.weex.devtools.inspector.protocol;

public interface ChromeDevtoolsDomain {
}
