/*
 * GET-style request for the leader API method, parsed into TutorResponse.
 */
package com.valsaro.beishop.bdbase.tutor

import com.valsaro.minebex.net.BaseApiRequest

class GetTutorRequest: BaseApiRequest<TutorResponse>() {
    init {
        apiMethod = "beidian.airgroup.leader.get"
    }
}
