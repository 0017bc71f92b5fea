/*
 * Drives the network loading for the mine home screen. loadHome and loadUserInfo each follow the
 * same order: cancel any unfinished earlier request of their kind, build a fresh one, attach a
 * callback, then pass it to ApiBlockChecker.checkBlocked. Home results go to the MineHomeView,
 * while user info goes to UserInfoListener and never reaches the view. The view reference is
 * nullable and every call on it is a safe call, so it can be set to null when the screen goes
 * away.
 */
package com.torvilia.obm.mine.home

import com.torvilia.obm.mine.model.MineModel
import com.torvilia.obm.mine.request.MineHomeRequest
import com.valsaro.minebex.ad.AdsRequestFactory
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest

class MineHomePresenter(var view: MineHomeView?) {

    private var homeRequest: MineHomeRequest? = null
    private var userInfoRequest: UserInfoGetRequest? = null

    fun loadHome() {
        // cancel the previous request if it is still running
        homeRequest?.takeIf { !it.isFinish }?.finish()
        homeRequest = MineHomeRequest()
        homeRequest ?: return
        homeRequest?.setRequestListener(object : ResultCallback<MineModel> {
            override fun onSuccess(result: MineModel?) {
                // A null or unsuccessful result forwards nothing, so the view hears only from
                // onComplete.
                if (result != null && result.success) {
                    view?.showHomeData(result.data)
                }
            }

            override fun onComplete() {
                view?.onLoadComplete()
            }

            override fun onError(e: Exception?) {
            }
        })
        ApiBlockChecker.checkBlocked(homeRequest as BaseApiRequest<*>?)
    }

    fun loadUserInfo() {
        // cancel the previous request if it is still running
        userInfoRequest?.takeIf { !it.isFinish }?.finish()
        userInfoRequest = UserInfoGetRequest()
        userInfoRequest ?: return
        userInfoRequest?.setRequestListener(UserInfoListener())
        ApiBlockChecker.checkBlocked(userInfoRequest as BaseApiRequest<*>?)
    }

    interface MineHomeView {
        fun showHomeData(data: MineModel.Data?)

        fun onLoadComplete()
    }

    companion object {
        @JvmStatic
        fun preloadAds() {
            // The three ad requests are built and submitted one after another, and none is kept or
            // checked here.
            AdsRequestFactory.createRequest(9).submit()
            AdsRequestFactory.createRequest(15).submit()
            AdsRequestFactory.createRequest(22).submit()
        }
    }
}
