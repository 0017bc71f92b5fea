/*
 * Runs a buy-now pre-check for one item, then either shows a two-button popup or goes straight to
 * a batch cart add followed by opening the pay page. sendPreCheck enqueues the check with
 * PreCheckListener, which carries the item and selection arguments forward so the popup listeners
 * and submitCartAndPay can reuse them. Popup buttons dismiss the dialog and route through
 * handlePopupButton, whose "pay" type ends in the same submitCartAndPay call as the no-popup path.
 * The fallback callback is invoked only when the pre-check itself fails; cart-step failures are
 * handled inside submitCartAndPay and never reach it.
 */
package com.valsaro.beishop.home.util

import android.content.Context
import android.os.Bundle
import android.view.View
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.GsonUtils
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog
import com.valsaro.beishop.home.detail.model2.Marker
import com.valsaro.beishop.home.detail.sku.SkuSelector.SkuSelection
import com.valsaro.beishop.home.home.model.BuyNowPreCheckData
import com.valsaro.beishop.home.home.model.BuyNowPreCheckModel
import com.valsaro.beishop.home.home.model.ObmCartAddBatchModel
import com.valsaro.beishop.home.home.request.BuyNowPreCheckRequest
import com.valsaro.beishop.home.home.request.ObmCartAddBatchRequest
import de.greenrobot.event.EventBus
import java.util.HashMap

/**
 * Description: 支付前置检查工具类
 */
class BuyNowPreCheckUtil {
    /**
     * 失败回调接口
     */
    interface FallbackCallback {
        /**
         * Invoked when the pre-check result is null, is marked unsuccessful or errors; a null
         * callback makes these cases silent.
         */
        fun onFallback()
    }
    /**
     * sendPreCheck is the entry point; submitCartAndPay and the button listeners run later from
     * network or click callbacks.
     */
    companion object {
        /**
         * 将sku列表与子商品列表组合放入购物车，并跳转到支付页
         */
        private fun submitCartAndPay(
            context: Context,
            iid: Int,
            skuId: Int,
            num: Int,
            subItems: List<BuyNowPreCheckModel.SubItems>?,
            activityId: String?,
            skuCallback: SkuSelection,
            fallbackCallback: FallbackCallback?
        ) {
            // A null or empty sub-item list is treated as empty, so only the current item is added.
            // 组装加入购物车batch数组
            val cartItems =
                subItems.orEmpty().map { Items(it.iid, it.skuId, it.num) }.toMutableList()
            // 如果原列表是空的，直接添加当前商品
            if (cartItems.isEmpty()) {
                // Both branches append the current item last, so the batch always ends with it;
                // for example, two sub-items give three entries with the current item at index 2.
                cartItems.add(Items(iid, skuId, num))
            } else {
                // 否则将当前商品添加到已有列表中
                cartItems.add(Items(iid, skuId, num))
            }
            // Serialised once for the request; the same cartItems list is read again on success to
            // build nums, so quantities line up with the order sent.
            val cartAddBatch = GsonUtils.toJson3(cartItems)

            val request = ObmCartAddBatchRequest().apply {
                mEntityParams.put("cart_add_batch", cartAddBatch)
                // check_shipping is sent as 1 or 0 from the selection's boolean, while
                // purchase_type is passed through unchanged.
                mEntityParams.put("check_shipping", if (skuCallback.checkShipping) 1 else 0)
                mEntityParams.put("purchase_type", skuCallback.purchaseType)
            }

            // The listener has to be set before the request is enqueued at the end of this method.
            request.setRequestListener(object : ResultCallback<ObmCartAddBatchModel> {
                override fun onSuccess(result: ObmCartAddBatchModel?) {
                    val model = result as ObmCartAddBatchModel?
                    if (model != null && model.success) {
                        // cartIds is forwarded as returned, with no null or empty check.
                        val cartIds = model.cartIds
                        // 拼接nums，规则为：所有商品的数量按顺序用逗号分隔
                        val nums = cartItems
                            .joinToString(", ") { it.num.toString() }
                            .removePrefix(", ")

                        // nums lists quantities in cart order: sub-item nums 2 and 1 with a
                        // current num of 3 give "2, 1, 3". The separator includes a space, and
                        // removePrefix finds nothing to strip because the string starts with the
                        // first number.
                        val bundle = Bundle().apply {
                            putString("nums", nums)
                            putString("cart_ids", cartIds)
                            putBoolean("pay_direct", true)
                            putString("mark", "MZ")
                            putString("activityId", activityId)
                            // pay_params is a JSON string built from a one-entry map, not a nested
                            // bundle.
                            val payParamsMap = HashMap<String, Any?>()
                            payParamsMap["payDirectType"] = 17
                            val json = GsonUtils.toJson3(payParamsMap)
                            putString("pay_params", json)
                        }
                        // Navigation happens only after a successful batch add; a null model or
                        // success=false takes the else branch instead.
                        HBRouter.open(context, "minebex://bb/trade/pay", bundle)
                    } else {
                        // A missing or unsuccessful model is handled the same way as a request
                        // error in onError.
                        com.dovar.dtoast.c.a(context, "请求错误")
                    }
                }

                override fun onError(e: java.lang.Exception) {
                    com.dovar.dtoast.c.a(context, "请求错误")
                }

                override fun onComplete() {
                }
            })
            NetClient.enqueue2(request)
        }

        /**
         * 立即购买前置检查，失败或出错时走 fallbackCallback
         */
        fun sendPreCheck(context: Context, iid: Int, skuId: Int, num: Int, skuCallback: SkuSelection, fallbackCallback: FallbackCallback?) {
            // Only the item id, SKU id and quantity are sent; the selection and the fallback stay
            // with the listener.
            val request = BuyNowPreCheckRequest()
            request.mEntityParams["iid"] = iid
            request.mEntityParams["sku_id"] = skuId
            request.mEntityParams["num"] = num
            request.setRequestListener(PreCheckListener(context, iid, skuId, num, skuCallback, fallbackCallback))
            NetClient.enqueue2(request)
        }

        /**
         * 监听器
         */
        class PreCheckListener(
            private val context: Context,
            private val iid: Int,
            private val skuId: Int,
            private val num: Int,
            private val skuCallback: SkuSelection,
            private val fallbackCallback: FallbackCallback?
        ) : ResultCallback<BuyNowPreCheckData> {
            /**
             * There are three outcomes: a popup when one is requested with content, a direct cart
             * add otherwise, and the fallback when the result is null or unsuccessful.
             */
            override fun onSuccess(result: BuyNowPreCheckData?) {
                val model = result
                if (model != null && model.success) {
                    // Both checks matter: showPopup true with a null popupContent falls through to
                    // the direct cart path, and so does null data.
                    if (model.data?.showPopup == true && model.data.popupContent != null) {
                        // 展示弹窗，按钮点击后按按钮类型执行相应操作
                        val popupContent = model.data.popupContent
                        val dialog = BdCommonDialog(
                            context
                        ).apply {
                            // Null texts are replaced with empty strings before they reach the
                            // dialog.
                            setTitle(popupContent.title ?: "")
                            setMessage(popupContent.subhead ?: "")
                            // Each button listener gets the dialog itself so it can dismiss it,
                            // and reads its own ButtonInfo from popupContent.
                            setCancelButton(
                                popupContent.leftButton?.text ?: "",
                                LeftButtonClickListener(
                                    this,
                                    popupContent,
                                    context,
                                    iid,
                                    skuId,
                                    num,
                                    model.data,
                                    skuCallback,
                                    fallbackCallback
                                )
                            )
                            setSureButton(
                                popupContent.rightButton?.text ?: "",
                                RightButtonClickListener(
                                    this,
                                    popupContent,
                                    context,
                                    iid,
                                    skuId,
                                    num,
                                    model.data,
                                    skuCallback,
                                    fallbackCallback
                                )
                            )
                        }
                        // Further work waits for a button click; no cart request is sent from
                        // here.
                        dialog.show()
                    } else {
                        // 不展示弹窗，直接调用加入购物车接口并打开支付页
                        val subItems = model.data?.subItems
                        // A null activityId becomes "" on this path, whereas the popup path passes
                        // model.activityId through and it may be null.
                        val activityId = model.data?.activityId ?: ""
                        submitCartAndPay(
                            context, iid, skuId, num, subItems, activityId, skuCallback,
                            fallbackCallback
                        )
                    }
                } else {
                    // Covers a null result and success=false; submitCartAndPay is never reached in
                    // this case.
                    fallbackCallback?.onFallback()
                }
            }

            /**
             * Any error reported to onError also falls back, the same as an unsuccessful result.
             */
            override fun onError(e: java.lang.Exception) {
                fallbackCallback?.onFallback()
            }

            override fun onComplete() {

            }

        }

        /**
         * 左按钮点击监听器
         */
        private class LeftButtonClickListener(
            private val dialog: BdCommonDialog,
            private val popupContent: BuyNowPreCheckModel.PopupContent,
            private val context: Context,
            private val iid: Int,
            private val skuId: Int,
            private val num: Int,
            private val model: BuyNowPreCheckModel,
            private val skuCallback: SkuSelection,
            private val fallbackCallback: FallbackCallback?
        ) : View.OnClickListener {
            /**
             * Dismisses first, so the dialog closes whatever the button type is, including cancel
             * or an unknown type.
             */
            override fun onClick(v: View?) {
                dialog.dismiss()
                handlePopupButton(
                    context,
                    iid, skuId, num,
                    popupContent.leftButton,
                    model.subItems,
                    model.activityId,
                    skuCallback,
                    fallbackCallback
                )
            }
        }

        /**
         * 右按钮点击监听器
         */
        private class RightButtonClickListener(
            private val dialog: BdCommonDialog,
            private val popupContent: BuyNowPreCheckModel.PopupContent,
            private val context: Context,
            private val iid: Int,
            private val skuId: Int,
            private val num: Int,
            private val model: BuyNowPreCheckModel,
            private val skuCallback: SkuSelection,
            private val fallbackCallback: FallbackCallback?
        ) : View.OnClickListener {
            /**
             * Works the same as the left listener but passes rightButton, with the same dismissal
             * and routing.
             */
            override fun onClick(v: View?) {
                dialog.dismiss()
                handlePopupButton(
                    context,
                    iid, skuId, num,
                    popupContent.rightButton,
                    model.subItems,
                    model.activityId,
                    skuCallback,
                    fallbackCallback
                )
            }
        }

        /**
         * 处理弹窗按钮点击逻辑
         */
        fun handlePopupButton(
            context: Context,
            iid: Int,
            skuId: Int,
            num: Int,
            buttonInfo: BuyNowPreCheckModel.PopupContent.ButtonInfo?,
            subItems: List<BuyNowPreCheckModel.SubItems>?,
            activityId: String?,
            skuCallback: SkuSelection,
            fallbackCallback: FallbackCallback?
        ) {
            // A Marker event is posted on every click before the type is checked, so subscribers
            // also see cancel and unknown types.
            EventBus.getDefault().post(Marker())
            // A null buttonInfo or an unmatched type does nothing. For "jump" the !! cannot throw,
            // because a non-null type means buttonInfo was non-null.
            when (buttonInfo?.type) {
                "cancel" -> {
                    // 直接关闭弹窗，无其他操作
                }

                "jump" -> {
                    // 跳转到指定地址
                    BeidianUtils.openTarget(context, buttonInfo!!.target)
                }

                "pay" -> {
                    // The popup's "pay" action uses the same empty-list rule as the
                    // direct path.
                    submitCartAndPay(
                        context,
                        iid, skuId, num,
                        subItems,
                        activityId,
                        skuCallback,
                        fallbackCallback
                    )
                }
            }
        }
    }

    /**
     * One batch entry. Unlike SubItems, the property is named sku_id rather than skuId, and all
     * values default to 0.
     */
    data class Items(
        val iid: Int = 0,
        val sku_id: Int = 0,
        val num: Int = 0 // 购买数量
    ) : MineBexBaseModel()
}
