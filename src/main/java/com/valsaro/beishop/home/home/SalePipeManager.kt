/*
 * Routes sale-number push messages from the IM layer to a SalePipeDataListener. register stores
 * the listener in a SalePipeCallback and then attaches that callback to MsgServiceManager under
 * the SaleNum key. The callback's handleMessage turns matching headline messages into
 * SalePipeModel lists and forwards the non-empty ones. The callback also supplies the request and
 * response IQ types and receivers, whose listeners only track and log. The enabled flag is only
 * stored in and read from a PipeState.
 */
package com.valsaro.beishop.home.home

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valsaro.minebex.im.BaseIQ
import com.valsaro.minebex.im.BaseIQReceiver
import com.valsaro.minebex.im.IMModule
import com.valsaro.minebex.im.IQSender
import com.valsaro.minebex.im.MsgServiceManager
import com.valsaro.minebex.utils.DeviceInfo
import com.valsaro.minebex.utils.LogUtils
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.home.push.ApushIQ
import com.valsaro.beishop.home.push.ApushReceiver
import com.valsaro.beishop.home.push.SpushIQ
import com.valsaro.beishop.home.push.SpushReceiver
import com.valsaro.im.xmppsdk.IMXmlParseHelper
import com.valsaro.im.xmppsdk.IQ.IQResponseListener
import org.jivesoftware.smack.packet.Message

/**
 * SaleNum 消息管道管理
 */
class SalePipeManager(private val context: Context) {

    private val pipeState = PipeState()

    private val pipeCallback = SalePipeCallback()

    /**
     * The listener is set before attaching, so it is already in place for messages delivered once
     * the session is attached; calling again replaces the previous listener.
     */
    fun register(dataChangedListener: SalePipeDataListener) {
        pipeCallback.dataListener = dataChangedListener
        MsgServiceManager.getInstance().attachSession(SALE_NUM_KEY, pipeCallback)
    }

    fun isEnabled() = pipeState.enabled

    fun setEnabled(enabled: Boolean) {
        pipeState.enabled = enabled
    }

    class SalePipeCallback : IMModule() {

        var dataListener: SalePipeDataListener? = null

        override fun attach(sender: IQSender) {
            super.attach(sender)
            track("")
        }

        override fun createRequestIQ(): BaseIQ {
            return SpushIQ()
        }

        override fun createResponseIQ(): BaseIQ {
            return ApushIQ()
        }

        /**
         * The request side pairs SpushIQ with a SpushReceiver tagged 1 and StartReceiveListener;
         * the response side below uses ApushIQ, tag 2 and StopReceiveListener.
         */
        override fun createRequestReceiver(requestIQ: BaseIQ?): BaseIQReceiver<BaseIQ> {
            val receiver = SpushReceiver.getInstance(requestIQ)
            receiver.addPending(requestIQ?.namespace, 1)
            receiver.addListener(StartReceiveListener, 1)
            return receiver
        }

        override fun createResponseReceiver(responseIQ: BaseIQ?): BaseIQReceiver<BaseIQ> {
            val receiver = ApushReceiver.getInstance(responseIQ)
            receiver?.addPending(responseIQ?.namespace, 2)
            receiver?.addListener(StopReceiveListener, 2)
            return receiver
        }

        override fun handleMessage(message: Message?) {
            // Null messages and any type other than headline are ignored, as are headlines whose
            // business is not fpush or whose attribute value is empty.
            if (message != null && message.type == Message.Type.headline) {
                val headline = IMXmlParseHelper.parseHeadline(message)
                if ("fpush" == headline?.mBusiness) {
                    val messageStr = headline?.getAttributeValue("")
                    if (!TextUtils.isEmpty(messageStr)) {
                        // Every &apos; becomes a double quote so the payload parses as JSON, e.g.
                        // {&apos;a&apos;:1} becomes {"a":1}.
                        val decodeMessage = messageStr?.replace(Regex("&apos;"), "\"")
                        // 获取到消息内容
                        track("", decodeMessage)
                        // Gson builds an ArrayList<SalePipeModel> through the TypeToken; a null or
                        // empty result is not forwarded.
                        val modelList = Gson().fromJson<ArrayList<SalePipeModel>>(decodeMessage, SalePipeTypeToken().type)
                        if (!modelList.isNullOrEmpty()) {
                            dataListener?.onDataChanged(modelList)
                        }
                    }
                }
            }
        }

        /**
         * 开始接收
         */
        object StartReceiveListener : IQResponseListener {
            override fun onReceive() {
                track("")
                LogUtils.d(TAG, "receive start")
            }
        }

        /**
         * 停止接收
         */
        object StopReceiveListener : IQResponseListener {
            override fun onReceive() {
                track("")
                LogUtils.d(TAG, "receive stop")
            }
        }

        private class SalePipeTypeToken : TypeToken<List<SalePipeModel>>()
    }

    companion object {
        private const val TAG = "SalePipeManager"

        /**
         * Shared session key used by register, start and unregister.
         */
        private var SALE_NUM_KEY = "SaleNum"

        @JvmStatic
        fun start() {
            track("")
            MsgServiceManager.getInstance().detachSession(SALE_NUM_KEY)
        }

        @JvmStatic
        fun unregister() {
            MsgServiceManager.getInstance().unbindSession(SALE_NUM_KEY)
        }

        /**
         * Reports a sale_num click event only in the test environment; the message field is added
         * only when message is non-empty.
         */
        fun track(state: String, message: String? = null) {
            if (!DeviceInfo.isTestEnvironment()) {
                return
            }
            eventClick {
                "e_name" to "sale_num"
                "state" to state
                if (message.isNullOrEmpty().not()) {
                    "message" to (message ?: "")
                }
            }
        }
    }
}
