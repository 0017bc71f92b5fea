/*
 * Handles headline IM messages that carry a "cartcount" attribute. The attribute's "d" value is
 * turned into JSON and parsed into CartCountModel. Its body is then posted as a sticky EventBus
 * event unless the push is older than a timestamp kept in preferences. Sticky posting lets
 * subscribers that register later still get the latest count. The module supplies
 * CommonPushQueryIQ as its request and CommonPushStopIQ as its response, and clearReceivers
 * detaches the session kept under "cartCount".
 */
package com.valsaro.minebex.cartim

import com.google.gson.Gson
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.im.BaseIQ
import com.valsaro.minebex.im.IMModule
import com.valsaro.minebex.im.MsgServiceManager
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.im.xmppsdk.IMXmlParseHelper
import de.greenrobot.event.EventBus
import org.jivesoftware.smack.packet.Message

/**
 * 购物车数量变化推送
 */
class CartCountPushHandler : IMModule() {

    val CartCountKey = "cartCount"
    private val cartCountTimeKey = "cartCountTime"

    override fun createRequestIQ(): BaseIQ {
        return CommonPushQueryIQ()
    }

    override fun createResponseIQ(): BaseIQ {
        return CommonPushStopIQ()
    }

    override fun handleMessage(message: Message?) {
        message?.let {
            if (message.type == Message.Type.headline) {
                val head = IMXmlParseHelper.parseHeadline(message)
                head?.let {
                    //获得Headline key集合
                    val keyList = IMXmlParseHelper.getHeadlineKeyList(message)
                    if (!keyList.isNullOrEmpty() && keyList.contains("cartcount")) {
                        IMXmlParseHelper.getAttributeByKey(message, "cartcount")?.let {
                            // Quotes in "d" arrive as &apos;. Turning them into double quotes
                            // gives JSON that Gson can parse.
                            val commonData = it["d"]!!.replace("&apos;", "\"")
                            val stanzaId = message.stanzaId // 该方法获取stanza-id
                            // 本地存储时间戳，
                            val cartCountTime = PreferenceUtils.getLong2(MinebexApp.getApplication(), cartCountTimeKey)
                            // Gson can leave body null despite its non-null Kotlin type when the
                            // JSON lacks it, which is why the check below tests it.
                            val model = Gson().fromJson(commonData, CartCountModel::class.java)

                            // 不处理过期的推送
                            if (model.timestamp >= cartCountTime && model.body != null) {
                                EventBus.getDefault().postSticky(model.body)
                            }
                        }
                    }

                }
            }
        }
    }


    override fun clearReceivers() {
        MsgServiceManager.getInstance().detachSession(CartCountKey)
    }
}
