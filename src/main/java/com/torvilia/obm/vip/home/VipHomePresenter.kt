/*
 * Loads data for a VIP home screen and reports it to a VipHomeView listener. requestHome and
 * requestUserInfo each finish any unfinished request of their own kind, create a new one with a
 * callback and pass it to ApiBlockChecker.checkBlocked. Home results reach the listener as
 * onDataLoaded or onLoadFailed, and onComplete triggers onFinished. User info is stored in
 * UserInfoHolder without notifying the listener.
 */
package com.torvilia.obm.vip.home

import com.torvilia.obm.model.ObmBaseModel
import com.torvilia.obm.vip.model.VipModel
import com.torvilia.obm.vip.request.VipHomeRequest
import com.valsaro.minebex.ad.AdsRequestFactory
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.beishop.bdbase.UserInfoHolder
import com.valsaro.beishop.bdbase.model.BdUserInfo
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest

/**
 * listener is a nullable var; while it is null, the callbacks still run but notify nobody.
 */
internal class VipHomePresenter(var listener: VipHomeView?) {

    private var homeRequest: VipHomeRequest? = null
    private var userInfoRequest: UserInfoGetRequest? = null

    fun requestHome() {
        // Finishes the previous request only if it is still unfinished; a null or finished request
        // is skipped.
        homeRequest?.let { if (it.isFinish) null else it }?.finish()
        homeRequest = VipHomeRequest()
        homeRequest?.apply {
            setRequestListener(object : ResultCallback<VipModel> {
                override fun onSuccess(basic: VipModel?) {
                    // A null model reaches the listener as neither loaded nor failed.
                    basic?.let { model ->
                        if (model.success) {
                            listener?.onDataLoaded(model.data)
                        } else {
                            listener?.onLoadFailed()
                        }
                    }
                }

                override fun onError(e: Exception?) {
                    listener?.onLoadFailed()
                }

                override fun onComplete() {
                    listener?.onFinished()
                }

            })
            ApiBlockChecker.checkBlocked(this)
        }
    }

    fun requestUserInfo() {
        userInfoRequest?.let { if (it.isFinish) null else it }?.finish()
        userInfoRequest = UserInfoGetRequest()
        userInfoRequest?.apply {
            setRequestListener(UserInfoUpdateListener())
            ApiBlockChecker.checkBlocked(this)
        }
    }

    private class UserInfoUpdateListener : ResultCallback<ObmBaseModel<BdUserInfo>> {

        /**
         * Errors and completion are ignored; only a successful result with non-null data updates
         * the stored user info.
         */
        override fun onError(e: Exception) {
        }

        override fun onSuccess(result: ObmBaseModel<BdUserInfo>) {
            if (result.success) {
                result.data?.let { info -> UserInfoHolder.getInstance().setUserInfo(info) }
            }
        }

        override fun onComplete() {
        }
    }

    interface VipHomeView {

        fun onLoadFailed()

        fun onDataLoaded(data: VipModel.Data?)

        fun onFinished()
    }

    companion object {

        @JvmStatic
        fun prefetchAds() {
            // Each ad request is created from its numeric id, then built and submitted
            // independently of the others.
            AdsRequestFactory.createRequest(10).build().submit()
            AdsRequestFactory.createRequest(2).build().submit()
            AdsRequestFactory.createRequest(16).build().submit()
            AdsRequestFactory.createRequest(17).build().submit()
            AdsRequestFactory.createRequest(27).build().submit()
        }
    }
}
