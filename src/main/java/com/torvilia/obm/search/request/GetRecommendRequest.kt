/*
 * Builds a request to obm.item.recom.get whose response is parsed as RecommendResult. On
 * construction it adds the user id from AccountManager as the Base64 URL parameter xid, and
 * callers then add scene and page URL parameters.
 */
package com.torvilia.obm.search.request

import com.torvilia.obm.search.model.RecommendResult
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.utils.Base64Utils

/**
 * desc: 获取推荐商品
 **/
class GetRecommendRequest: BaseApiRequest<RecommendResult>() {
    init {
        setApiMethod("obm.item.recom.get")
        setApiType(0)
        val mUId = AccountManager.getUserInfo().mUId
        // A user id of 0 is skipped, so no xid parameter is sent in that case.
        if (mUId != 0) {
            mUrlParams.put("xid", Base64Utils.encode(mUId.toString().toByteArray()))
        }
    }

    fun setSceneId(sceneId: String) {
        mUrlParams.put("scene_id", sceneId)
    }

    fun setPageNum(pageNum: Int) {
        mUrlParams.put("page_num", pageNum)
    }

}
