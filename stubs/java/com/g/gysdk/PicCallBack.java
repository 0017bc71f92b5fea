// Stand-in for the GY one-click-login SDK (not served): its picture-captcha callback.
package com.g.gysdk;

public interface PicCallBack extends GyCallBack {
    void onPicReady(GYResponse response);
}
