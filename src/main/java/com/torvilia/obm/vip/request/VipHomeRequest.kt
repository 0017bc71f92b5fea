/*
 * A GET request to the API method "obm.member.mine.page", with its response typed as VipModel.
 */
package com.torvilia.obm.vip.request

import com.torvilia.obm.vip.model.VipModel
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

class VipHomeRequest: BaseApiRequest<VipModel>(){
    init {
        apiMethod = "obm.member.mine.page"
        requestType = NetRequest.RequestType.GET
    }
}
