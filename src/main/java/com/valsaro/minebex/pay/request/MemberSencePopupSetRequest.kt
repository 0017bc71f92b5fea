/*
 * Declares a GET API request whose response is read as CommonData. Only the method name and the
 * request type are set here.
 */
package com.valsaro.minebex.pay.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

/**
 * 设置会员场景弹窗状态
 */
class MemberSencePopupSetRequest : BaseApiRequest<CommonData>() {
    init {
        apiMethod = "beidian.member.scene.popup.set"
        requestType = NetRequest.RequestType.GET
    }
}
