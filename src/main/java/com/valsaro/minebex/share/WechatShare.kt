/*
 * WeChat share channel handler. Its companion checks whether WeChat is installed by creating a
 * WeChat API object for the configured app ID from the application context. It registers that app
 * ID before asking.
 */
package com.valsaro.minebex.share

import android.content.Context
import com.minebex.common.share.channel.WeChatHandler
import com.minebex.common.share.util.ShareConfig
import com.valsaro.minebex.MinebexApp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WechatShare : WeChatHandler() {
    companion object {
        fun isWeChatInstalled(): Boolean {
            val context = MinebexApp.getApplication() as Context
            val api: IWXAPI = WXAPIFactory.createWXAPI(context, ShareConfig.getInstance().wxAppId, false)
            api.registerApp(ShareConfig.getInstance().wxAppId)
            return api.isWXAppInstalled
        }
    }
}
