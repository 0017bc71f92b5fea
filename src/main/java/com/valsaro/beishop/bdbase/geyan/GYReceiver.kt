/*
 * Handles the SDK's broadcast callbacks and records their results in the shared OneKeyLogin state.
 * After a successful init it starts a 3-second pre-login and marks preLoginValid when that
 * succeeds, while init failures, pre-login failures and errors are ignored.
 */
package com.valsaro.beishop.bdbase.geyan

import android.content.Context
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.GyMessageReceiver

class GYReceiver : GyMessageReceiver() {

    private val tag = "GYReceiver"

    override fun onInit(context: Context, isSuccess: Boolean) {
        if (isSuccess) {
            //SDK初始化完成后且开关打开的情况下即可调用预登录获取登录预取号是否有效
            GYManager.getInstance().ePreLogin(3000, object : GyCallBack {
                override fun onSuccess(gyResponse: GYResponse) {
                    OneKeyLogin.preLoginValid = true
                }

                override fun onFailed(gyResponse: GYResponse) {
                }
            })
        }
    }

    override fun onGyUidReceived(context: Context, gyUid: String) {
        // Kept so OneKeyLogin can pass it to onSuccess2; it stays null until this callback
        // arrives.
        OneKeyLogin.gyUid = gyUid
    }

    override fun onError(context: Context, response: GYResponse) {
    }
}
