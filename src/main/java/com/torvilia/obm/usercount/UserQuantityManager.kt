/*
 * Fetches the user's counts from the server and stores the cart number in cartCount, which is 0
 * when absent. It then posts the whole data object on the default EventBus for subscribers. A
 * response without data, or an error, leaves cartCount unchanged and posts nothing.
 */
package com.torvilia.obm.usercount

import com.torvilia.obm.model.ObmBaseModel
import com.torvilia.obm.model.ObmUserQuantityModel
import com.torvilia.obm.request.ObmUserQuantityGet
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetClient
import de.greenrobot.event.EventBus

object UserQuantityManager {

    //购物车数量
    @JvmStatic
    var cartCount = 0

    @JvmStatic
    fun requestUserQuantity() {
        val request = ObmUserQuantityGet()
        request.setRequestListener(object : ResultCallback<ObmBaseModel<ObmUserQuantityModel>?> {
            override fun onSuccess(result: ObmBaseModel<ObmUserQuantityModel>?) {
                if (result?.data != null) {
                    cartCount = result.data?.cartNum ?: 0
                    val unreadMessageCount = result.data?.unreadMessageNum ?: 0
                    // Posted with post rather than postSticky, so only subscribers registered at
                    // that moment receive it.
                    EventBus.getDefault().post(result.data)
                }
            }

            override fun onComplete() {

            }

            override fun onError(e: Exception?) {

            }

        })
        NetClient.enqueue2(request)
    }

}
