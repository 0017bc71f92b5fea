// Stand-in for the GY one-click-login SDK (not served): its cloud-verify callback.
package com.g.gysdk;

public interface CloudVerifyCallBack extends GyCallBack {
}
