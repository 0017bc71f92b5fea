// Stand-in for the GY one-click-login SDK (not served): its check callback.
package com.g.gysdk;

public interface CheckCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
