/*
 * Request for "member.props.get" that always adds the fixed URL params scene and path, with the
 * response parsed into PushInfoModel.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.mine.settings.model.PushInfoModel

class MemberPropsGetRequest :BdBaseRequest<PushInfoModel>(){
    init {
        apiMethod = "member.props.get"
        mUrlParams["scene"] = "beidian_app"
        mUrlParams["path"] = "user_setting"
    }
}
