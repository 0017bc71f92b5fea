// Stand-in for the China Unicom account SDK (carrier service, not served): its result listener.
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String result);
}
