// Stand-in for the Weex devtools inspector (not served): an HTTP response body posted for the inspector (none
// listens here).
package com.taobao.weex.devtools.inspector.network.responsebody;

public class GetResponseBodyEvent {
    public GetResponseBodyEvent(String url, String body, String contentType) {
    }
}
