/*
 * Builds the "beidian.item.notification.get" request, parsed into BeidianItemNotificationGetModel;
 * callers chain the setters to fill its URL parameters before sending it.
 */
package com.valsaro.beishop.home.detail.request

import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.home.detail.model.BeidianItemNotificationGetModel

class BeidianItemNotificationGetRequest : BdBaseRequest<BeidianItemNotificationGetModel>() {

    init {
        apiMethod = "beidian.item.notification.get"
    }

    /**
     * Each setter stores one named URL parameter in mUrlParams and returns this so calls can
     * chain.
     */
    fun setIid(iid: Int): BeidianItemNotificationGetRequest {
        mUrlParams["iid"] = iid
        return this
    }

    fun setStatus(status: String): BeidianItemNotificationGetRequest {
        mUrlParams["status"] = status
        return this
    }

    fun setType(type: String): BeidianItemNotificationGetRequest {
        mUrlParams["type"] = type
        return this
    }
}
