// Stand-in for the Weex devtools inspector (not served): a peer of the inspector protocol.
package com.taobao.weex.devtools.inspector.jsonrpc;

public class JsonRpcPeer {
}
