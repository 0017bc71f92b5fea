// Stand-in for the Getui GTC service SDK (not served): its id callback.
package com.getui.gtc.api;

public interface GtcIdCallback {
    void onSuccess(String cid);

    void onFailure(String errorMsg);

    abstract class Stub implements GtcIdCallback {
    }
}
