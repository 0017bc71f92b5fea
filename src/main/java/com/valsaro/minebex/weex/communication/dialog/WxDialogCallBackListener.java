/*
 * Callback that a native listener implements to receive a JSON object of values sent from a Weex
 * dialog.
 */
package com.valsaro.minebex.weex.communication.dialog;

import org.json.JSONObject;

/**
 * 接收Native与Weex通讯的回调
 */

public interface WxDialogCallBackListener {

    void callBack(JSONObject values);

}
