/*
 * Stores the fetched user profile in the UserInfoHolder singleton only when the response reports
 * success and carries data; null data, unsuccessful responses and errors leave the held profile
 * unchanged.
 */
package com.torvilia.obm.mine.home

import com.torvilia.obm.model.ObmBaseModel
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.beishop.bdbase.UserInfoHolder
import com.valsaro.beishop.bdbase.model.BdUserInfo

class UserInfoListener : ResultCallback<ObmBaseModel<BdUserInfo?>> {
    override fun onSuccess(result: ObmBaseModel<BdUserInfo?>) {
        if (result.success) {
            result.data?.let {
                UserInfoHolder.getInstance().setUserInfo(result.data)
            }
        }
    }

    override fun onComplete() {

    }

    override fun onError(e: Exception) {

    }

}
