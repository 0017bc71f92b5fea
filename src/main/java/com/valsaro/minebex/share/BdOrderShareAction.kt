/*
 * Router action for "bd/order/share". It reads the order id, finishes any unfinished earlier
 * share-info request, and enqueues a new one. On a successful response with share data and a
 * BaseActivity context, it builds a share with title, subtitle, link and image. It sends that
 * share to the "weixin" channel with optional e_name and ids params. Backend failures toast the
 * server message and network errors toast a fixed text. The action returns true at once, before
 * the request completes.
 */
package com.valsaro.minebex.share

import com.minebex.android.hbrouter.action.HBAbstractAction
import com.minebex.android.hbrouter.annotations.Action
import com.minebex.common.share.util.ShareManager
import com.dovar.dtoast.c
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.minebex.utils.ErrorHandler
import com.valsaro.beishop.bdbase.extension.eventClick

@Action(bundleName = "Core", value = "bd/order/share")
class BdOrderShareAction : HBAbstractAction<MutableMap<String, String>>() {
    private var mBeidianOrderShareInfoRequest: BeidianOrderShareInfoRequest? = null

    override fun action(params: MutableMap<String, String>): Any {
        // A missing oid is sent as 0; a non-numeric oid throws NumberFormatException from toLong.
        val orderId = params["oid"]?.toLong() ?: 0L
        val eName = params["e_name"]
        val cid = params["oid"]
        // The field holds only the latest request; an earlier one still running is finished before
        // being replaced.
        if (mBeidianOrderShareInfoRequest != null && !mBeidianOrderShareInfoRequest!!.isFinish) {
            mBeidianOrderShareInfoRequest!!.finish()
        }

        val action = this

        val resultCallback = object : ResultCallback<BeidianOrderShareInfo> {
            override fun onSuccess(result: BeidianOrderShareInfo?) {
                // A null success result throws here because of the non-null assertion.
                val shareInfoResultData = result!!
                //后台返回错误，给toast提示
                if (!shareInfoResultData.mSuccess) {
                    c.a(action.context, shareInfoResultData.mMessage)
                    return
                }

                val shareInfo = shareInfoResultData.shareInfo
                if (shareInfo != null && action.context is BaseActivity) {
                    val shareBuild = ShareManager.ShareBuilder()
                    shareBuild.setTitle(shareInfo.title)
                            .setDescription(shareInfo.subTitle)
                            .setLinkUrl(shareInfo.target)
                            .setImageUrl(shareInfo.img)
                    val params = HashMap<String, String>()
                    eName?.let { params.put("e_name", it) }
                    // An empty ids string is treated like a missing one and is not added to the
                    // share params.
                    shareInfo.ids?.let { if (it.isEmpty()) null else it }?.let {
                        params.put("ids", it)
                    }
                    shareBuild.build()
                            .shareToChannel(action.context, "weixin", 0, params)
                }
            }

            override fun onError(e: Exception) {
                ErrorHandler.handleError(e)
                c.a(action.context, "分享失败")
            }

            override fun onComplete() {
            }
        }

        mBeidianOrderShareInfoRequest = BeidianOrderShareInfoRequest()
        mBeidianOrderShareInfoRequest?.mUrlParams?.put("oid", orderId)
        mBeidianOrderShareInfoRequest?.setRequestListener(resultCallback)
        NetClient.enqueue2(mBeidianOrderShareInfoRequest as NetRequest)
        eventClick(this) {
        }
        return true
    }
}
