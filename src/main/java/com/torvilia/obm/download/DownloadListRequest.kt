/*
 * Builds the API request for the material file list, typed with DownloadListRequestModel as its
 * response. addParams adds bid, type and pid only when they are non-empty, so empty values are
 * left out of the URL.
 */
package com.torvilia.obm.download

import android.text.TextUtils
import com.valsaro.minebex.net.BaseApiRequest

class DownloadListRequest : BaseApiRequest<DownloadListRequestModel>() {

    init {
        apiMethod = "obm.material.file.list"
    }

    fun addParams(bid: String, type: String, pid: String) {
        if (!TextUtils.isEmpty(bid)) {
            mUrlParams["bid"] = bid
        }
        if (!TextUtils.isEmpty(type)) {
            mUrlParams["type"] = type
        }
        if (!TextUtils.isEmpty(pid)) {
            mUrlParams["pid"] = pid
        }
    }


}
