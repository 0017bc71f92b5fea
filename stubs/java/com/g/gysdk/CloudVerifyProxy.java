// Stand-in for the GY one-click-login SDK (not served): its cloud-verify callback proxy.
package com.g.gysdk;

public class CloudVerifyProxy extends DelegatingGyCallBack {
    public CloudVerifyProxy(CloudVerifyCallBack callBack) {
        super(callBack);
    }

    public void onFetchVerifyCodeSuccess(GYResponse response) {
        onSuccess(response);
    }
}
