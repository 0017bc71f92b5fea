/*
 * Fetches the home dialog list and turns it into ordered ActionChain steps. On success,
 * requestPopups filters the server list by type and by a per-dialog day interval, maps each entry
 * to a step by its type, and registers the steps with the shared ActionChain. A request error
 * registers a fixed fallback sequence instead. markShown and the interval filter use the same
 * preference key, type plus id, so the filter reads what markShown wrote.
 */
package com.valsaro.beishop.home.home.homedialog

import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.ActionChain
import com.valsaro.beishop.home.home.homedialog.action.AdAction
import com.valsaro.beishop.home.home.homedialog.action.BrowseProductAction
import com.valsaro.beishop.home.home.homedialog.action.CommandAction
import com.valsaro.beishop.home.home.homedialog.action.CouponAction
import com.valsaro.beishop.home.home.homedialog.action.DialogActions
import com.valsaro.beishop.home.home.homedialog.action.DoubleCommissionAction
import com.valsaro.beishop.home.home.homedialog.action.EmptyAction
import com.valsaro.beishop.home.home.homedialog.action.FansCouponAction
import com.valsaro.beishop.home.home.homedialog.action.HomeGuideAction
import com.valsaro.beishop.home.home.homedialog.action.ImageAction
import com.valsaro.beishop.home.home.homedialog.action.PushAction
import com.valsaro.beishop.home.home.homedialog.action.RebuyAction
import com.valsaro.beishop.home.home.homedialog.action.TutorAction
import com.valsaro.beishop.home.home.homedialog.action.UpdateAction
import com.valsaro.beishop.home.home.homedialog.action.WeexAction
import com.valsaro.beishop.home.home.homedialog.model.AirMemberHomePopModel
import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel
import java.util.Calendar

/**
 * 首页弹窗管理
 */
class HomeDialogManager {

    /**
     * Starts the request; the callbacks below decide which steps, if any, reach the chain.
     */
    fun requestPopups() {
        val request = AirMemberHomePopRequest()

        request.setRequestListener(object: ResultCallback<AirMemberHomePopModel> {
            override fun onSuccess(o: AirMemberHomePopModel?) {
                val model = o as AirMemberHomePopModel?
                if (model == null || !model.success || model.dialogList == null || model.dialogList.isEmpty()) {
                    return
                }
                showHomeDialogs(model.dialogList)
            }

            override fun onError(e: Exception?) {
                showFallbackDialogs()
            }

            override fun onComplete() {}
        })

        NetClient.enqueue2(request)
    }

    companion object {

        /**
         * Drops null entries and entries with no type, then keeps a dialog only if its interval
         * has passed since markShown last stored a day start for it.
         */
        private fun showHomeDialogs(list: List<HomeDialogModel?>) {
            val dialogList: List<HomeDialogModel> = list.filterNotNull()
                    .filter { it.mType != null && !it.mType.isEmpty() }
                    .filter {
                        // A zero or negative interval means no limit, so the dialog is kept every
                        // time.
                        if (it.mInterval <= 0) {
                            true
                        } else {
                            // Example with mInterval 1: if yesterday's start was stored, the
                            // difference is 86,400,000 ms against the 86,397,000 needed, so the
                            // dialog is kept; if today's start was stored, the difference is near
                            // 0 and it is dropped. The 3000 ms slack absorbs the millisecond
                            // field, which getTodayStartTime does not reset.
                            getTodayStartTime() - PreferenceUtils.getLong2(MinebexApp.sContext, it.mType + it.mId) >= it.mInterval * 24 * 60 * 60 * 1000L - 3000L
                        }
                    }

            val stepList: List<ActionChain.Step> = dialogList.map { dialog ->
                DialogActions.let {
                    // Unknown types become EmptyAction, which only advances, so the step count
                    // still matches the list size.
                    when(dialog.mType) {
                        "coupon" -> CouponAction(dialog)
                        "push" -> PushAction()
                        "update" -> UpdateAction()
                        "browse_product" -> BrowseProductAction()
                        "double_commission" -> DoubleCommissionAction(dialog)
                        "ads" -> AdAction()
                        "image" -> ImageAction(dialog)
                        "weex" -> WeexAction(dialog)
                        "rebuy" -> RebuyAction(dialog)
                        "tutor" -> TutorAction()
                        "command" -> CommandAction()
                        "fans_coupon" -> FansCouponAction(dialog)
                        "home_guide" -> HomeGuideAction(dialog)
                        else -> EmptyAction()
                    }
                }
            }

            dispatchActions(stepList)
        }

        /**
         * Used when the request fails; none of these steps carries a server model.
         */
        private fun showFallbackDialogs() {
            val stepList: List<ActionChain.Step> = listOf(
                    CommandAction(),
                    TutorAction(),
                    BrowseProductAction(),
                    AdAction(),
                    UpdateAction(),
                    PushAction()
            )

            dispatchActions(stepList)
        }

        /**
         * Sets the expected step count first, then registers each step with its list position, so
         * the server order is kept.
         */
        private fun dispatchActions(list: List<ActionChain.Step>) {
            ActionChain.getInstance().setCount(list.size)
            list.forEachIndexed { index, step ->
                ActionChain.getInstance().register(step, index)
            }
        }

        /**
         * Stores today's start under type plus id, the same key the interval filter reads; a null
         * model is ignored.
         */
        fun markShown(model: HomeDialogModel?) {
            if (model == null) return
            PreferenceUtils.putLong(MinebexApp.sContext, model.mType + model.mId, getTodayStartTime())
        }

        /**
         * Returns today at 00:00:01 local time with the millisecond field unchanged; for example,
         * a call at 14:30:12.456 yields 00:00:01.456.
         */
        fun getTodayStartTime(): Long {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 1)

            return calendar.timeInMillis
        }
    }
}
