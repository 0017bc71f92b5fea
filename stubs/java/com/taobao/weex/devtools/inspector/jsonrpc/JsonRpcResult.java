// Stand-in for the Weex devtools inspector (not served): a result of the inspector protocol.
package com.taobao.weex.devtools.inspector.jsonrpc;

public interface JsonRpcResult {
}
