// Stand-in for the Weex SDK (not served): a crash info sink.
package com.taobao.weex.adapter;

public interface ICrashInfoReporter {
    void addCrashInfo(String key, String value);
}
