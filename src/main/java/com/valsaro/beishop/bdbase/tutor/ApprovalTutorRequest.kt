/*
 * POST request to the leader approval API method, with the response parsed as CommonData.
 */
package com.valsaro.beishop.bdbase.tutor

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

class ApprovalTutorRequest : BaseApiRequest<CommonData>()  {
    init {
        apiMethod = "beidian.airgroup.leader.approval"
        requestType = NetRequest.RequestType.POST
    }
}
