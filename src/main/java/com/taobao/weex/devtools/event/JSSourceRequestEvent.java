/*
 * A plain event that pairs a script URL with its JavaScript source in public, mutable fields.
 */
package com.taobao.weex.devtools.event;

/**
 * 携带js源码及其url的事件
 */
public class JSSourceRequestEvent {
    public String url;
    public String jsCode;

    public JSSourceRequestEvent(String url, String jsCode) {
        this.url = url;
        this.jsCode = jsCode;
    }
}
