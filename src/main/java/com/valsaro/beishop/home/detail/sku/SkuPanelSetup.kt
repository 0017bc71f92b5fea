/*
 * Builds one row of value buttons per SKU kind inside the panel, keeps their selected and
 * activated states in line with stock, and sends the add-to-cart or buy-now request for the
 * resolved stock. SkuSelector creates this object and calls run(), which installs callbacks on the
 * selector and, the first time a detail is present, builds the rows. A click goes through
 * onRowClicked, then selectValue, then applyStock, which resolves selectedStock and pushes price
 * and stock tips to the selector's listeners. addToCart checks selectedStock and then either
 * pre-checks buy-now or calls submitCart, whose AddProductCartRequest reports to addCartCallback.
 * Server "WAIT:" answers are retried through the handler's MSG_CART message, reusing the same
 * cartRequest.
 */
package com.valsaro.beishop.home.detail.sku

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.minebex.android.hbrouter.HBRouter
import com.minebex.common.analyse.AnalyseManager2
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.analyse.PageSessionManager
import com.valsaro.minebex.model2.CartRefreshEvent
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.marshowlibs.ConditionUtils
import com.valsaro.minebex.model.AddCartResult
import com.valsaro.minebex.model.SKU
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.utils.CartNotifier
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.GsonUtils
import com.valsaro.minebex.utils.LogUtils
import com.valsaro.minebex.utils.OrderBadgeCache
import com.valsaro.minebex.utils.PopupUtils
import com.valsaro.minebex.utils.SequenceCounter
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.PdtDetailActivity
import com.valsaro.beishop.home.detail.model2.IntPair
import com.valsaro.beishop.home.detail.model.BeiShopAddCartResult
import com.valsaro.beishop.home.detail.request.AddProductCartRequest
import com.valsaro.beishop.home.detail.request.PdtDetail
import com.valsaro.beishop.home.detail.sku.SkuSelector.SkuSelection
import com.valsaro.beishop.home.detail.sku.SkuSelector.ButtonVisitor
import com.valsaro.beishop.home.detail.sku.SkuSelector.ChainedAction
import com.valsaro.beishop.home.detail.sku.SkuSelector.SelectionChecker
import com.valsaro.beishop.home.detail.sku.SkuSelector.StockTipListener
import com.valsaro.beishop.home.detail.view.DisplayImageActivity
import com.valsaro.beishop.home.detail.view.SKUBtnsLayoutV2
import com.valsaro.beishop.home.util.BuyNowPreCheckUtil
import de.greenrobot.event.EventBus
import java.util.Observable
import java.util.Observer
import java.util.concurrent.Callable

/**
 * run() can be called many times; SkuSelector.update calls it again on each detail change.
 * firstRun makes sure the rows are built only once, and later runs only re-apply stock to the
 * existing buttons.
 */
internal class SkuPanelSetup(private val selector: SkuSelector, private val panel: LinearLayout, private val groupCode: String?) : Runnable {
    /**
     * Thumbnail popup shown above a first-row button, and the size-chart popup shown above a size
     * button. dismissPopups closes and nulls a popup only while it is showing.
     */
    var kindPopup: PopupWindow? = null
    var sizePopup: PopupWindow? = null
    /**
     * Values chosen by the last selectValue call, in row order. run() re-applies them after the
     * detail changes; before any click it uses an empty list instead.
     */
    private var selectedValues: List<SKU.Value>? = null
    /**
     * 规格按钮的地图
     */
    private val buttonRows = ArrayList<ArrayList<View>>(3)
    /**
     * 单个sku
     */
    private var selectedStock: SKU.Stock? = null
    /**
     * The request most recently created by submitCart. While isFinished is false, submitCart
     * ignores new submits. The MSG_CART retry resends this same object instead of building a new
     * one.
     */
    private var cartRequest: AddProductCartRequest? = null
    /**
     * Cart id and confirm target copied from a buy-now success; they are only read inside that
     * same success branch.
     */
    private var cartIds: String? = null
    private var confirmTarget: String? = null
    /**
     * Guards the one-time preselection and panel build in run().
     */
    private var firstRun = true

    /**
     * Shared by every value button created in setupKindPanel.
     */
    private val rowClickListener = View.OnClickListener { view -> onRowClicked(view) }

    /**
     * Handles the add-cart response. A server dialog takes priority over everything else. On
     * success the plain add branch refreshes the cart state, while the buy-now branch opens the
     * confirm or pay page. On failure the code shows the shipping dialog, schedules a timed retry,
     * or shows the message, and dismisses the loading dialog on most paths.
     */
    private val addCartCallback: ResultCallback<BeiShopAddCartResult> = object : ResultCallback<BeiShopAddCartResult> {
        override fun onSuccess(result: BeiShopAddCartResult) {
            // showAddCartDialog dismisses the loading dialog itself before showing, so returning
            // here leaves no spinner behind.
            if (selector.showAddCartDialog(result)) {
                return
            }

            if (result.success) {//加购物车成功
                // The counter is sent as the retry time of the next request, so a success starts
                // the count over.
                SequenceCounter.reset()
                // Analytics errors are caught and logged, including a null selectedStock tripping
                // the !! operator, so they cannot stop the cart handling below.
                try {
                    val properties = HashMap<String, Any?>()
                    properties["id"] = selector.detail!!.iid
                    properties["num"] = selector.selection!!.num
                    properties["skuId"] = selectedStock!!.mId
                    properties["shop_id"] = LoginTypeManager.getRelationShopId()
                    properties["router"] = PageSessionManager.getInstance().currentPage.router
                    properties["status"] = "1"

                    // liveId and liveStatus were copied onto the selector from the SkuSelection by
                    // submitCart, so they describe the submission that produced this result.
                    if (!TextUtils.isEmpty(selector.liveStatus)) {
                        properties["live_id"] = selector.liveId
                        properties["live_status"] = selector.liveStatus
                    }

                    AnalyseManager2.getTracker().onEventWithParams("add_cart", properties)
                    AnalyseManager2.getTracker().onEventWithParams("add_cart_realtime", properties)
                } catch (e: Exception) {
                    LogUtils.errorWithTrace("add_cart analyzer err", e)
                }

                // This is the plain add-to-cart path: no navigation happens, only loading
                // dismissal, a detail refresh when hosted in PdtDetailActivity, and badge and cart
                // events.
                if (!selector.selection!!.payDirect) {
                    if (selector.activity is BaseActivity) {
                        (selector.activity as BaseActivity).dismissLoadingDialog()
                        if (selector.activity is PdtDetailActivity) {
                            val fragment = (selector.activity as PdtDetailActivity).detailFragment
                            fragment?.refreshDetail()
                        }
                    }
                    val badge = OrderBadgeCache.getBdMessageBadge()
                    // result.data carries the cart count. If it is not numeric, the parse fails,
                    // the badge keeps its old number, and it is still posted.
                    if (!TextUtils.isEmpty(result.data)) {
                        try {
                            badge.mCartNumber = Integer.valueOf(result.data)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                        EventBus.getDefault().post(badge)
                    }

                    EventBus.getDefault().post(CartRefreshEvent(CartRefreshEvent.refreshCartAction))
                    if (!TextUtils.isEmpty(result.message)) {
                        com.dovar.dtoast.c.a(selector.activity, result.message)
                    }
                }


                // The buy-now path runs only with a nonzero cart_id. A zero id with payDirect
                // skips navigation but still reaches the notifications below.
                if (result.cart_id != 0 && selector.selection!!.payDirect) {//如果是立即购买
                    cartIds = result.cart_id.toString()
                    if (result.confirmTarget != null) {
                        confirmTarget = result.confirmTarget
                    } else {
                        confirmTarget = null
                    }

                    val cartId = cartIds
                    val confirmTo = confirmTarget
                    if (!ConditionUtils.isNull(selector.activity) || !ConditionUtils.isNull(selector.selection)) {
                        val params = Bundle()
                        params.putString("cart_ids", cartId)
                        params.putBoolean("pay_direct", true)
                        // A quantity of zero or below is sent as 1.
                        val nums = if (selector.selection!!.num > 0) selector.selection!!.num else 1
                        params.putString("nums", nums.toString())
                        val kp = HashMap<String, Any?>()
                        kp.put("payDirectType", 17)
                        kp.put("groupCode", groupCode)

                        params.putString("pay_params", GsonUtils.toJson3(kp))
                        if (selector.detail!!.mIsPintuan) {
                            params.putString("participation_group_code", selector.detail!!.mPintuanInfo.participationGroupCode)
                            params.putBoolean("is_fight_group", selector.detail!!.isFightGroupBuy)
                        }
                        if (selector.selection!!.memberGroupPrice != 0) {
                            params.putInt("member_group_price", selector.selection!!.memberGroupPrice)
                        }

                        if (!TextUtils.isEmpty(selector.orderSource)) {
                            params.putString("order_source", selector.orderSource)
                        }

                        if (!TextUtils.isEmpty(selector.sceneSource)) {
                            params.putString("scene_source", selector.sceneSource)
                        }

                        if (selector.addressId > 0) {
                            params.putInt("address_id", selector.addressId)
                        }

                        params.putBoolean("is_red_pkg", selector.isRedPkg)
                        params.putBoolean("auto_show_red_pkg_dialog", selector.autoShowRedPkgDialog)

                        params.putString("item_id", "" + selector.detail!!.iid)

                        // The server confirm URL opens in the webview only when the activity's
                        // class is exactly PdtDetailActivity, because javaClass equality excludes
                        // subclasses. Every other host goes to the pay route with the same bundle.
                        if (!TextUtils.isEmpty(confirmTo) && selector.activity.javaClass == PdtDetailActivity::class.java) {
                            params.putString("url", confirmTo)
                            HBRouter.open(selector.activity, "minebex://bb/base/webview", params)
                        } else {
                            HBRouter.open(selector.activity, "minebex://bb/trade/pay", params)
                        }
                        val properties = HashMap<String, Any?>()
                        properties["cartId"] = cartId
                        properties["num"] = "1"
                        properties["pay_direct"] = true

                        AnalyseManager2.getTracker().onEventWithParams("pre_treat", properties)
                    }

                    if (selector.activity is BaseActivity) {
                        (selector.activity as BaseActivity).dismissLoadingDialog()
                    }
                }
                // Runs for both successful branches, so listeners hear about the change even on
                // buy-now; with a zero cart_id the id passed is 0.
                val id = result.cart_id
                CartNotifier.notifyCartChanged(id)
                // countListener receives the stock id and the quantity that were just added.
                if (selector.countListener != null) {
                    val skuId = selectedStock!!.mId
                    val num = selector.selection!!.num
                    selector.countListener!!.onSkuConfirmed(skuId, num)
                }

            } else {
                // Each failure bumps the counter that the next retry reports as its retry time.
                SequenceCounter.increment()

                // A shipping denial ends retrying and offers the failed dialog, whose "continue"
                // button resubmits with checkShipping turned off.
                if (TextUtils.equals(result.data, "shipping_deny")) {
                    SequenceCounter.reset()
                    if (selector.activity is BaseActivity) {
                        (selector.activity as BaseActivity).dismissLoadingDialog()
                    }
                    showAddFailedDialog(result)
                    return
                }

                val wait = result.mWait
                // "WAIT:n" schedules a resend after n seconds; for example "WAIT:3" gives "3",
                // then 3000 ms, then MSG_CART. A non-digit remainder shows the message instead. An
                // empty remainder passes isDigitsOnly, but parseInt throws on it, so it lands in
                // the catch below, as does a number too large for Int.
                if (!TextUtils.isEmpty(wait) && wait!!.startsWith("WAIT:")) {
                    try {
                        val delay = wait!!.replace("WAIT:", "")
                        if (TextUtils.isDigitsOnly(delay)) {
                            val delayTime = Integer.parseInt(delay)
                            handler.sendEmptyMessageDelayed(SkuSelector.Companion.MSG_CART, (delayTime * 1000).toLong())
                        } else {
                            SequenceCounter.reset()
                            if (selector.activity is BaseActivity) {
                                (selector.activity as BaseActivity).dismissLoadingDialog()
                            }
                            com.dovar.dtoast.c.a(selector.activity, result.message)
                        }
                    } catch (e: Exception) {
                        SequenceCounter.reset()
                        if (selector.activity is BaseActivity) {
                            (selector.activity as BaseActivity).dismissLoadingDialog()
                        }
                        com.dovar.dtoast.c.a(selector.activity, result.message)
                    }

                } else {
                    SequenceCounter.reset()
                    if (selector.activity is BaseActivity) {
                        (selector.activity as BaseActivity).dismissLoadingDialog()
                    }
                    com.dovar.dtoast.c.a(selector.activity, result.message)
                }
            }
        }

        // A transport error resets the retry count and lets BaseActivity hosts dismiss the loading
        // dialog and handle the exception; other hosts get no feedback here.
        override fun onError(e: Exception) {
            SequenceCounter.reset()
            if (selector.activity is BaseActivity) {
                (selector.activity as BaseActivity).dismissLoadingDialog()
                (selector.activity as BaseActivity).handleException(e)
            }
        }

        override fun onComplete() {

        }
    }

    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that created this
     * object. MSG_CART resends cartRequest with the current retry count and clears isFinished, so
     * submitCart's guard treats it as in flight again. MSG_DISMISS_POPUPS is the 4-second
     * auto-close of the thumbnail popup.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SkuSelector.Companion.MSG_CART) {
                if (cartRequest != null) {
                    cartRequest!!.setRetryTime(SequenceCounter.getCount())
                    cartRequest!!.setRequestListener(addCartCallback)
                    cartRequest!!.isFinished = false
                    ApiBlockChecker.checkBlocked(cartRequest!!)
                } else if (selector.activity is BaseActivity) {
                    (selector.activity as BaseActivity).dismissLoadingDialog()
                }
            } else if (msg.what == SkuSelector.Companion.MSG_DISMISS_POPUPS) {
                dismissPopups()
            }
        }
    }

    override fun run() {
        // Reads the field at call time, so SkuSelector.currentStock always sees the latest
        // resolved stock, or null while the selection is incomplete.
        selector.stockProvider = Callable { selectedStock }
        // 依次用各个 ChainedAction 处理 SkuSelection，再加入购物车
        selector.chainedAction = object : ChainedAction {
            // Every argument must be a ChainedAction, otherwise the cast throws. Starting from
            // checkShipping=true, payDirect=true, confirmBuy=false, each action receives the
            // current SkuSelection and must return an array whose first element is the next one.
            // The last result is submitted.
            override fun chain(vararg objects: Any): Array<Any>? {
                var sku = SkuSelection(true, true, false)

                for (i in objects.indices) {
                    val chain = objects[i] as ChainedAction
                    sku = chain.chain(sku)!![0] as SkuSelection
                }
                addToCart(sku)
                return null
            }
        }
        // Submits a buy-now with confirmBuy set, using whatever stock is currently resolved.
        selector.resetSelection = Runnable {
            val sku = SkuSelection(true, true, true)
            addToCart(sku)
        }
        // Cancels a pending cart retry and a pending popup auto-dismiss, for example when the
        // selector is torn down.
        selector.clearHandler = Runnable {
            handler.removeMessages(SkuSelector.Companion.MSG_CART)
            handler.removeMessages(SkuSelector.Companion.MSG_DISMISS_POPUPS)
        }
        // True only after applyStock has resolved a full selection to a single stock.
        selector.selectionChecker = object : SelectionChecker {
            override val isReady: Boolean
                get() = selectedStock != null
        }

        // When stock data changes, buttons are re-rated and the vid1/vid2 preselection is replayed
        // through refreshRows.
        selector.stockObserver = object : Observer {
            override fun update(observable: Observable?, o: Any?) {
                refreshRows()
            }
        }
        // Without a detail, run() only installs the callbacks above; the rows appear on a later
        // run after SkuSelector.update supplies a detail.
        if (null != selector.detail) {
            if (firstRun) {
                firstRun = false
                // 优先选中指定 skuId 的规格，否则在只有一个可买 sku 时选中它
                if (selector.detail!!.skuId > 0) {
                    val skuParam = selector.detail!!.sku.getSkuParamBySkuId(selector.detail!!.skuId)
                    if (skuParam != null) {
                        selector.vid1 = skuParam.vid1
                        selector.vid2 = skuParam.vid2
                    }
                } else {
                    val skuParam = selector.detail!!.sku.getSKUParamIfHasOnlyOneSkuCanBuy()
                    if (skuParam != null) {
                        selector.vid1 = skuParam.vid1
                        selector.vid2 = skuParam.vid2
                    }
                }
                // The rows are built only on the first run that has a detail, and the build ends
                // with refreshRows applying the preselection.
                setupKindPanel(selector, selector.detail, panel)
            }
            // Re-resolves stock and prices for the current selection, so a detail change updates
            // price and tips without rebuilding buttons.
            if (selectedValues != null) {
                applyStock(selectedValues!!)
            } else {
                applyStock(ArrayList())
            }
        }

    }

    /**
     * Check the stock of each button and pre-select the given values
     */
    private fun refreshRows() {
        // The first visitor clears every selection and activates a button only if its value alone
        // has stock. Assigning paint.flags replaces all flags, which also drops any
        // strike-through. The second visitor then replays the vid1/vid2 preselection; visitButtons
        // runs it only after the first visitor has seen every button.
        visitButtons(object : ButtonVisitor {
            override fun visit(button: View, parent: ArrayList<View>) {
                val check = ArrayList<SKU.Value>()
                check.add(button.tag as SKU.Value)
                val stock = selector.detail!!.sku.getStock(check)
                button.isSelected = false
                if (0 == stock) {
                    button.isActivated = false
                    (button as TextView).paint.flags = Paint.ANTI_ALIAS_FLAG
                } else {
                    button.isActivated = true
                    (button as TextView).paint.flags = Paint.ANTI_ALIAS_FLAG
                }
            }
        }, object : ButtonVisitor {
            // This path is built up across all rows in visit order within a single refreshRows
            // call, so each row's check includes the values already kept from earlier rows.
            private val selectedPath = ArrayList<SKU.Value>()
            private val sku = selector.detail!!.sku

            override fun visit(button: View, parent: ArrayList<View>) {
                val value = button.tag as SKU.Value
                // Nothing is preselected when vid1 is 0. A row holding one value is always taken,
                // while wider rows take only the value matching vid1 or vid2. For example, with
                // rows [Red, Blue] and [M] and vid1 equal to Blue, Red is skipped, Blue is added,
                // and then M is added, giving the path [Blue, M].
                if (selector.vid1 == 0
                        || parent.size > 1 && value.mValueId != selector.vid1 && value.mValueId != selector.vid2) {
                    return
                }
                selectedPath.add(value)
                // A value that would bring the combined stock to zero is removed again and left
                // unselected.
                if (sku.getStock(selectedPath) <= 0) {
                    selectedPath.remove(value)
                    return
                }

                // selectValue toggles, and the first visitor has just cleared isSelected, so this
                // selects the button. It then recomputes activation, labels and stock, but an
                // inactive button is refused.
                selectValue(button)
            }
        })
    }

    /**
     * Visit each button and run
     * @param visitors
     */
    private fun visitButtons(vararg visitors: ButtonVisitor) {
        // The loop runs visitor by visitor, not button by button, so every visitor finishes the
        // whole grid before the next one starts.
        for (visitor in visitors) {
            for (row in buttonRows) {
                for (button in row) {
                    visitor.visit(button, row)
                }
            }
        }
    }

    fun onRowClicked(view: View) {
        // Selection happens before any popup logic, so view.isSelected below is already the state
        // after this click.
        selectValue(view)
        var parent: ArrayList<View>? = null
        for (row in buttonRows) {
            if (row.contains(view)) {
                parent = row
                break
            }
        }

        // Thumbnail popups are shown only for the first row. The thumbnail is matched to the
        // clicked value by value id, and the index is kept for the image viewer.
        if (selector.showThumbPopup) {
            // Popup only for the first kind; dismissed if the value is unselected or it's a 1-size kind
            if (buttonRows[0] === parent) {
                val value = view.tag as SKU.Value
                val thumbs = selector.detail!!.getThumbnails()!!
                for (i in thumbs.indices) {
                    if (thumbs[i].mVId == value.mValueId) {
                        val index = i

                        // A popup appears only when this click selected the value and its row
                        // offers more than one choice; a deselect or a one-value row dismisses the
                        // popups instead.
                        if (view.isSelected && parent!!.size > 1) {
                            // Posting defers building and positioning the popup until after the
                            // click has been handled.
                            Handler().post {
                                val popupView = LayoutInflater.from(selector.activity).inflate(R.layout.bd_pdt_dialog_sku, null)

                                // The popup has a fixed size of 90 by 95 dp.
                                val popupWidth = BeidianUtils.dpToPx(90f)
                                val popupHeight = BeidianUtils.dpToPx(95f)
                                kindPopup = PopupWindow(popupView, popupWidth, popupHeight)
                                kindPopup!!.isFocusable = false
                                kindPopup!!.isOutsideTouchable = true
                                kindPopup!!.setBackgroundDrawable(BitmapDrawable())
                                val loc = IntArray(2)
                                view.getLocationOnScreen(loc)
                                // Both branches center the popup on the button horizontally and
                                // nudge it 5 dp right. For example, with the button at x=100, 60
                                // px wide, and a 90 px popup, x = 100 − 15 + 5 dp.
                                val x = if (view.width <= popupWidth)
                                    loc[0] - (kindPopup!!.width - view.width) / 2 + BeidianUtils.dpToPx(5f)
                                else
                                    loc[0] + (view.width - kindPopup!!.width) / 2 + BeidianUtils.dpToPx(5f)


                                // The y position puts the popup's bottom at the button's top,
                                // after subtracting the root view's own screen top.
                                PopupUtils.showPopupAtLocation(selector.activity, kindPopup,
                                        view, Gravity.NO_GRAVITY, x, loc[1] - kindPopup!!.height - rootOffset(view))
                                val images = ArrayList<String>(thumbs.size)
                                for (t in thumbs) {
                                    // Each thumbnail URL gets a size suffix to form the image list
                                    // for the viewer, which opens at the clicked value's index.
                                    images.add(t.mImage + "!640x640.jpg")
                                }
                                val skuImg = popupView.findViewById<ImageView>(R.id.sku_img)

                                val img = popupView.findViewById<RelativeLayout>(R.id.popup_window)
                                img.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        val intent = Intent(selector.activity, DisplayImageActivity::class.java)
                                        intent.putExtra("index", index)
                                        intent.putStringArrayListExtra("images", images)
                                        // A negative request code makes startActivityForResult
                                        // behave like startActivity, so no result comes back.
                                        selector.activity.startActivityForResult(intent, -1)
                                        selector.activity.overridePendingTransition(
                                                com.valsaro.minebex.base.R.anim.zoom_in, com.valsaro.minebex.base.R.anim.hold)
                                    }
                                })
                                val close = popupView.findViewById<ImageView>(R.id.sku_close)
                                close.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        dismissPopups()
                                    }
                                })
                                val request = ImageLoader.with(selector.activity).load(thumbs[index].mImage)
                                request.imageType = 5
                                request.into(skuImg)
                                // The timer is restarted so that only the newest popup's 4-second
                                // auto-dismiss stays pending.
                                handler.removeMessages(SkuSelector.Companion.MSG_DISMISS_POPUPS)
                                handler.sendEmptyMessageDelayed(SkuSelector.Companion.MSG_DISMISS_POPUPS, 4000L)
                            }
                            break
                        }
                        dismissPopups()
                    }
                }
            }
        }

        //处理尺码和尺码表的显示
        val sizes = selector.detail!!.mProductSize ?: return
        if (sizes != null && sizes.size > 0) {
            val value = view.tag as SKU.Value
            // Integer.valueOf throws on a non-numeric mVid.
            for (item in sizes) {
                //获取到尺码表所对应的value
                if (value.mValueId == Integer.valueOf(item.mVid)) {
                    //当前所选中的value
                    if (view.isSelected && parent!!.size > 0) {
                        // The size chart is drawn only when a size URL exists and the entry has
                        // sizes. It first closes the thumbnail popup, so only one popup shows at a
                        // time.
                        Handler().post {
                            if (selector.detail!!.mProductSizeUrl != null && item.mSizes != null && item.mSizes.size > 0) {
                                dismissPopups()
                                val sizeContent = LayoutInflater.from(selector.activity).inflate(R.layout.bd_pdt_kind_size, null)
                                val layout = sizeContent.findViewById<LinearLayout>(R.id.ll_size_panel)
                                // Each column adds the wider of its key and value text, plus 12 dp
                                // and 1 px. For example, with 12 dp at 36 px, a 40 px key and a 55
                                // px value add 92.
                                var linewidth = 0f
                                for (i in item.mSizes.indices) {
                                    val size = item.mSizes[i]
                                    val sizeItem = LayoutInflater.from(selector.activity).inflate(R.layout.bd_pdt_size_item_view, null)
                                    layout.addView(sizeItem)
                                    val sizeKey = sizeItem.findViewById<TextView>(R.id.size_key)
                                    val sizeValue = sizeItem.findViewById<TextView>(R.id.size_value)
                                    val vline = sizeItem.findViewById<View>(R.id.size_line_vertical)
                                    sizeKey.text = size.mKey
                                    if (TextUtils.isEmpty(size.mValue)) {
                                        sizeValue.text = "-"
                                    } else {
                                        sizeValue.text = size.mValue
                                    }
                                    val sp1 = sizeKey.paint
                                    val sp2 = sizeValue.paint
                                    val sw1 = sp1.measureText(size.mKey)
                                    val sw2 = sp2.measureText(size.mValue)
                                    linewidth += if (sw1 > sw2) {
                                        sw1 + BeidianUtils.dpToPx(12f) + 1
                                    } else {
                                        sw2 + BeidianUtils.dpToPx(12f) + 1
                                    }

                                    // The vertical divider is hidden after the last column only.
                                    if (i == item.mSizes.size - 1) {
                                        //最后一个，取消竖线
                                        vline.visibility = View.GONE
                                    } else {
                                        vline.visibility = View.VISIBLE
                                    }
                                }
                                val close = sizeContent.findViewById<ImageView>(R.id.sku_close)
                                close.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        dismissPopups()
                                    }
                                })
                                //箭头距离左边框的距离
                                val arrow = sizeContent.findViewById<ImageView>(R.id.size_arrow)
                                val measuredWidth = CommonUtil.getScreenWidth(selector.activity)
                                var realLineWidth = linewidth.toInt()
                                // The popup width is capped at two thirds of the screen; for
                                // example, a 1080 px screen gives at most 720.
                                val maxLineWidth = measuredWidth * 2 / 3
                                if (realLineWidth >= maxLineWidth) {
                                    realLineWidth = maxLineWidth
                                }
                                val popHeight = BeidianUtils.dpToPx(60f)
                                val loc = IntArray(2)
                                view.getLocationOnScreen(loc)
                                val centerLocation = loc[0] + view.width / 2
                                val distanceFromRight = measuredWidth - centerLocation
                                val padding = BeidianUtils.dpToPx(12f)
                                // The popup is centered on the button when it fits, and otherwise
                                // pushed inside a 12 dp margin on the near edge. For example, on a
                                // 1080 px screen with 12 dp at 36 px, a button centered at 100
                                // with a 400 px width has half-width 200 ≥ 100 − 36, so x = 36.
                                // Centered at 1000 instead, the distance from the right is 80 and
                                // 200 ≥ 44, so x = 1080 − 400 − 36 = 644.
                                var x = if (centerLocation < distanceFromRight) {
                                    //在左侧半区
                                    val halfLineWidth = realLineWidth / 2
                                    if (halfLineWidth >= centerLocation - padding) {
                                        //说明覆盖不住，需要向右移一点
                                        BeidianUtils.dpToPx(12f)
                                    } else {
                                        //需要向左移一些，才可以
                                        centerLocation - halfLineWidth
                                    }
                                } else {
                                    //在右侧半区，右侧所要保留的就是padding
                                    val halfLineWidth = realLineWidth / 2
                                    if (halfLineWidth >= distanceFromRight - padding) {
                                        //说明需要向左移动，距离右边一个padding
                                        measuredWidth - realLineWidth - padding
                                    } else {
                                        //说明能够覆盖住，只需要居中
                                        centerLocation - halfLineWidth
                                    }
                                }
                                val arrowW = BeidianUtils.dpToPx(4f)
                                // The arrow's left margin is the button center measured from the
                                // popup's left edge, minus 4 dp. For example, with the button at
                                // 50, 100 px wide, x = 36 and 4 dp at 12 px, this gives 50 − 36 +
                                // 50 − 12 = 52.
                                val arrowMargin = loc[0] - x + view.width / 2 - arrowW
                                val lp = arrow.layoutParams as RelativeLayout.LayoutParams?
                                if (lp != null) {
                                    lp.leftMargin = arrowMargin
                                }
                                // The width adds 8 dp to the measured content width; the height is
                                // fixed at 60 dp.
                                sizePopup = PopupWindow(sizeContent, realLineWidth + BeidianUtils.dpToPx(8f), popHeight)
                                sizePopup!!.isFocusable = false
                                sizePopup!!.isOutsideTouchable = true
                                sizePopup!!.setBackgroundDrawable(BitmapDrawable())

                                PopupUtils.showPopupAtLocation(selector.activity, sizePopup,
                                        view, Gravity.NO_GRAVITY, x, loc[1] - popHeight - rootOffset(view))
                            }
                        }
                    } else {
                        dismissPopups()
                    }
                }
            }
        }

    }

    /***
     * 获取根 View 顶部到屏幕顶部的距离
     * @param view 任意 View
     */
    private fun rootOffset(view: View): Int {
        // The screen y of the root view is subtracted from the popup positions.
        val parent = view.rootView
        val loc = IntArray(2)
        parent.getLocationOnScreen(loc)
        return loc[1]
    }

    fun dismissPopups() {
        // A popup that exists but is not showing keeps its reference.
        if (kindPopup != null && kindPopup!!.isShowing) {
            kindPopup!!.dismiss()
            kindPopup = null
        }
        if (sizePopup != null && sizePopup!!.isShowing) {
            sizePopup!!.dismiss()
            sizePopup = null
        }

    }

    /*
     * 选中规格
     */
    fun selectValue(value: View) {
        // An inactive, out-of-stock button only builds the empty-stock message with its kind name
        // and leaves the selection and stock untouched.
        if (!value.isActivated) {
            com.dovar.dtoast.c.a(selector.activity, selector.activity.getString(R.string.empty_stock,
                    (value.tag as SKU.Value).mKind.mKindName))
            return
        }

        // The parent!! below throws if the view is not in any row.
        var parent: ArrayList<View>? = null
        for (row in buttonRows) {
            if (row.contains(value)) {
                parent = row
                break
            }
        }

        val selected = value.tag as SKU.Value

        // thumbListener gets the first thumbnail whose value id matches, on both select and
        // deselect clicks.
        val thumbs = selector.detail!!.getThumbnails()
        for (i in thumbs.indices) {
            val thumb = thumbs[i]
            if (thumb.mVId == selected.mValueId) {
                val listener = selector.thumbListener
                listener?.onThumbnail(thumb.mImage, i)
                break
            }
        }
        for (button in parent!!) {//一行数据
            if (!button.isActivated) {
                continue
            }
            // The clicked button flips its state and the other active buttons in the row are
            // cleared, so a row has at most one selected button; inactive buttons keep their
            // state.
            button.isSelected = if (value == button) !button.isSelected else false
        }
        //规格选择的数组对象实现
        val selected2 = ArrayList<SKU.Value>(3)

        //上面变更button标志，下面记录状态
        for (row in buttonRows) {
            // Only the first selected button of each row is taken, in row order.
            for (button in row) {
                if (button.isSelected) {
                    selected2.add(button.tag as SKU.Value)
                    break
                }
            }
        }
        // Each button is rated against the selections in the other rows only; its own row's
        // selection is removed from a copy first. For example, with rows [Red, Blue] and [S, M]
        // and Red selected, S is checked as [Red, S]. If that stock is 0, S is deactivated, and if
        // it was selected it is dropped from the selection.
        for (row in buttonRows) {
            val tempRow = ArrayList(selected2)
            for (button in row) {
                if (tempRow.contains(button.tag)) {
                    tempRow.remove(button.tag)
                    break
                }
            }
            for (button in row) {//一行数据
                val selected3 = ArrayList<SKU.Value>(tempRow)
                selected3.add(button.tag as SKU.Value)
                if (0 == selector.detail!!.sku.getStock(selected3)) {
                    if (button.isSelected) {
                        selected2.remove(button.tag as SKU.Value)
                    }
                    button.isActivated = false
                    continue
                }
                if (!button.isActivated) {
                    (button as TextView).paint.flags = Paint.ANTI_ALIAS_FLAG
                    button.isActivated = true
                }
            }
        }
        // The label lists, in kind order, each kind's selected value name, or collects the names
        // of kinds still missing. For example, with 颜色 and 尺码 and only 红 chosen, it is "请选择 尺码 ".
        // With both chosen it is "红、M", because "、" follows every value except the last one in the
        // selection.
        val kinds = selector.detail!!.sku.getKinds()
        val allKindNames = StringBuffer()
        val stringBuffer = StringBuffer()
        val nullString = StringBuffer()
        // vid starts as the last matched value id and is replaced by the stock id when one
        // resolves; the NullPointerException catch keeps the value id.
        var vid = 0
        var isNullSku = false
        for (i in 0..kinds.size - 1) {
            val kindName = kinds.get(i).mKindName + " "
            allKindNames.append(kindName)
            var isNullKind = false
            for (j in selected2.indices) {
                val value: SKU.Value = selected2.get(j);
                if (value.mKind.mKindName.equals(kinds.get(i).mKindName)) {
                    stringBuffer.append(value.mValueName)
                    if (j != selected2.size - 1)
                        stringBuffer.append("、")
                    isNullKind = true
                    vid = value.mValueId
                    break
                }
            }
            if (!isNullKind) {
                nullString.append(kindName)
                isNullSku = true
            }
        }

        //最终获取规格名
        var kindNames = if (isNullSku) "请选择 " + nullString.toString() else stringBuffer.toString()
        try {
            vid = selector.detail!!.sku.getSingleStock(selected2).mId
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        if (selector.selectListener != null) {
            selector.selectListener!!.onSelectionChanged(kindNames, vid, selector.selection)
        }

        // Stored so that run() can re-apply this selection after a detail refresh.
        selectedValues = selected2
        applyStock(selected2)
    }

    /**
     * 根据库存和活动状态display UI
     */
    private fun applyStock(values: List<SKU.Value>) {
        // Backgrounds change only for a detail with a positive start time. showMore forces its own
        // drawable; otherwise the not-begun drawable is used until TimeUtils reports the start.
        if (!buttonRows.isEmpty() && selector.detail != null
                && selector.detail!!.mGmtBegin > 0) {
            for (row in buttonRows) {
                if (row.isEmpty()) {
                    continue
                }

                for (childView in row) {
                    if (childView !is TextView) {
                        continue
                    }

                    val textView = childView
                    if (selector.showMore) {
                        textView.setBackgroundResource(R.drawable.pdtdetail_sku_shemore_bgselector)
                    } else {
                        textView.setBackgroundResource(if (TimeUtils.isNotBegin(selector.detail!!.mGmtBegin)) R.drawable.pdtdetail_sku_btn_not_begin_bgselector else R.drawable.pdtdetail_sku_btn_bgselector)
                    }
                }
            }
        }
        // With at most one value per row, fewer values than rows means some kind is unselected.
        // firstEmptyKind becomes the index of the first row with no selected button, and stock,
        // prices and tips are cleared.
        if (values.size != buttonRows.size) {//规格元素选择不全
            for (i in buttonRows.indices) {
                val row = buttonRows[i]
                var selected = false
                for (button in row) {
                    if (button.isSelected) {
                        selected = true
                        break
                    }
                }
                if (!selected) {
                    selector.firstEmptyKind = i
                    break
                }
            }
            selectedStock = null
            //库存不足提示
            selector.stockTipListener!!.onStockTip(StockTipListener.Companion.NO_TIP)
            //传空价格
            selector.notifyPriceWithStock(null, View.GONE, selectedStock)
            selector.notifyPrice(null, View.GONE)
            selector.refresh()
        } else {//规格元素全选中
            try {
                // If getSingleStock throws, the assignment is skipped and the previous
                // selectedStock stays.
                selectedStock = selector.detail!!.sku.getSingleStock(values)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

            var stock = selectedStock
            // The vid1 fallback is used only to show a price; selectedStock stays null, so isReady
            // is false and addToCart refuses.
            if (stock == null) {
                stock = selector.detail!!.sku.getSkuStock(selector.vid1)
            }
            // The price chosen is the promotion price when this is not pocket money and that price
            // is nonzero, else the group price for a fight-group buy, else the regular price.
            if (!stock!!.is_pocket_money && stock.promotion_price != 0) {
                selector.notifyPriceWithStock(BeidianUtils.buildPriceSpan("¥", stock.promotion_price, 18f), View.VISIBLE, stock)
            } else {
                if (selector.detail!!.mIsPintuan && selector.detail!!.isFightGroupBuy) {
                    selector.notifyPriceWithStock(BeidianUtils.buildPriceSpan("¥", stock.mPintuanPrice, 18f), View.VISIBLE, stock)
                } else {
                    selector.notifyPriceWithStock(BeidianUtils.buildPriceSpan("¥", stock.mPrice, 18f), View.VISIBLE, stock)
                }
            }
            // The commission line is updated only for users where isBdUser is true; for others
            // notifyPrice is not called on this path.
            if (LoginTypeManager.isBdUser()) {
                if (stock.mCommission > 0) {
                    selector.notifyPrice(BeidianUtils.buildPriceSpan("", stock.mCommission, 15f), View.VISIBLE)
                } else {
                    selector.notifyPrice(null, View.GONE)
                }
            }
            val stockText = if (!stock.is_pocket_money && !TextUtils.isEmpty(stock.promotion)) stock.promotion else ""
            selector.refresh()
            // The tip depends on stock: none for null or 0 stock, "不足3件" for 1 to 3, "即将抢光" for 4
            // to 9, and none at 10 or more. For example, 5 gives "即将抢光".
            if (selectedStock == null || selectedStock!!.mStock == 0) {
                selector.stockTipListener!!.onStockTip(StockTipListener.Companion.NO_TIP)
            } else {

                if (selectedStock!!.mStock < 10) {
                    if (selectedStock!!.mStock <= 3) {
                        selector.stockTipListener!!.onStockTip("不足3件")
                    } else {
                        selector.stockTipListener!!.onStockTip("即将抢光")
                    }
                } else {
                    selector.stockTipListener!!.onStockTip(StockTipListener.Companion.NO_TIP)
                }
            }

        }
        // Reports the commission and id of the resolved stock, or −1 and −1 when there is none.
        if (null != selector.selectListener && null != selectedStock) {
            selector.selectListener!!.onStockChanged(selectedStock!!.mCommission, selectedStock!!.mId);
        } else {
            selector.selectListener!!.onStockChanged(-1, -1);
        }
    }

    fun addToCart(sel: SkuSelection) {
        // The selection is stored first because addCartCallback and the failed dialog read
        // selector.selection later.
        selector.selection = sel

        if (null == selectedStock) {
            com.dovar.dtoast.c.a(selector.activity,
                    MinebexApp.getApplication().resources.getText(R.string.no_selected_sku).toString())
            return
        }
        // For details that must not be added to the cart, the chosen stock id and quantity only go
        // to countListener.
        if (selector.detail!!.mDonotdAddToCart) {
            if (selector.countListener != null) {
                val skuId = selectedStock!!.mId
                val num = selector.selection!!.num
                selector.countListener!!.onSkuConfirmed(skuId, num)
            }
            return
        }

        // In showMore mode the stock id and quantity are posted as an IntPair event instead of a
        // request.
        if (selector.showMore) {
            EventBus.getDefault().post(IntPair(selectedStock!!.mId, selector.selection!!.num))
            return
        }

        // Buy-now runs the pre-check first; submitCart runs only if the pre-check calls its
        // fallback.
        if (sel.payDirect) {//如果是直接买

            val iid = selector.detail!!.iid
            val num = selector.selection!!.num
            val skuId = selectedStock!!.mId

            val fallbackCallback = object : BuyNowPreCheckUtil.FallbackCallback {
                override fun onFallback() {
                    submitCart(sel)
                }
            }
            BuyNowPreCheckUtil.sendPreCheck(selector.activity, iid, skuId, num, sel, fallbackCallback)
        } else {
            submitCart(sel)
        }
    }

    private fun submitCart(b: SkuSelection) {
        // A second submit while the previous request is unfinished is dropped silently.
        if (null != cartRequest && !cartRequest!!.isFinished) {
            return
        }
        val detail = selector.detail
        cartRequest = AddProductCartRequest()

        cartRequest!!.setSkuId(selectedStock!!.mId)
        //打包直接购买标示
        if (b.payDirect) {
            cartRequest!!.setPayDirect()
            cartRequest!!.setPayDirectType(17)
        }
        cartRequest!!.setItemId(detail!!.iid)
        // The retry time is the current failure count, reset on every terminal outcome in
        // addCartCallback.
        cartRequest!!.setRetryTime(SequenceCounter.getCount())
        cartRequest!!.setCheckShipping(b.checkShipping)
        cartRequest!!.setNum(b.num)
        cartRequest!!.setPurchaseType(b.purchaseType)
        if (!TextUtils.isEmpty(selector.groupCode))
            cartRequest!!.setGroupCode(selector.groupCode)

        if (detail!!.mIsPintuan && detail!!.mPintuanInfo != null && !TextUtils.isEmpty(detail!!.mPintuanInfo.participationGroupCode)) {
            cartRequest!!.setParticipationGroupCode(detail!!.mPintuanInfo.participationGroupCode)
            cartRequest!!.setFightGroup(detail!!.isFightGroupBuy)
        }

        // With preCheck on, the request carries the "pre" add tag.
        if (selector.preCheck) {
            cartRequest!!.setCartAddTag("pre")
        }

        if (!TextUtils.isEmpty(selector.sceneSource)) {
            cartRequest!!.setSceneSource(selector.sceneSource)
        }
        // These are copied onto the selector because addCartCallback reads them from there, not
        // from the SkuSelection.
        selector.liveId = b.liveId
        selector.liveStatus = b.liveStatus
        selector.isRedPkg = b.isRedPkg
        selector.autoShowRedPkgDialog = b.autoShowRedPkgDialog

        cartRequest!!.setRequestListener(addCartCallback)
        ApiBlockChecker.checkBlocked(cartRequest!!)
        // The loading dialog shown here is dismissed by addCartCallback's paths.
        if (selector.activity is BaseActivity) {
            (selector.activity as BaseActivity).showLoadingDialog("处理中...", true)
        }
    }

    /**
     * A new dialog is built on each shipping denial. "继续添加" resubmits the stored selection with
     * checkShipping false, while "再看看" and the close icon only dismiss.
     */
    private fun showAddFailedDialog(result: AddCartResult) {
        val dialog = Dialog(selector.activity, R.style.dialog_dim)
        val root = LayoutInflater.from(selector.activity).inflate(R.layout.dialog_addfailed_view, null)
        val cancel = root.findViewById<ImageView>(R.id.iv_cancel)
        val title = root.findViewById<TextView>(R.id.tv_failed_title)
        val body = root.findViewById<TextView>(R.id.tv_failed_message)
        val checkShipping = root.findViewById<TextView>(R.id.tv_change_position)
        val addCart = root.findViewById<TextView>(R.id.tv_back_cart)
        val h5 = root.findViewById<TextView>(R.id.tv_goh5)
        title.text = "添加购物车失败"
        body.text = result.message
        h5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
            }
        })
        addCart.text = "继续添加"
        addCart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                selector.selection!!.checkShipping = false
                addToCart(selector.selection!!)
            }
        })
        checkShipping.text = "再看看"
        checkShipping.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        })
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        })
        dialog.setContentView(root)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }
    /**
     * 构建Kind规格数据
     */
    private fun setupKindPanel(selector: SkuSelector, detail: PdtDetail?, panel: LinearLayout) {
        var firstRow = true
        val activity = selector.activity
        // Clearing both the rows and the panel keeps buttonRows index i matched to kinds[i] and to
        // the i-th child view.
        buttonRows.clear()
        panel.removeAllViews()
        val kinds = detail!!.sku.getKinds()
        val inflater = LayoutInflater.from(activity)
        for (kind in kinds) {
            val skuKind = kind
            val convertView = inflater.inflate(R.layout.pdtdetail_sku_panel_item, null)
            // Only the first row's divider gets a 12 dp top margin.
            if (firstRow) {//第一行添加间隔
                firstRow = false
                val divider = CommonUtil.findViewByIdGeneric<ViewGroup>(convertView, R.id.layout_divider)
                val params = divider!!.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(0, CommonUtil.dpToPx(activity, 12f), 0, 0)
            }
            val size = convertView.findViewById<TextView>(R.id.tv_sku_size)
            val title = convertView.findViewById<TextView>(R.id.sku_property_tips)
            val skuButtonLayoutV2: SKUBtnsLayoutV2 = CommonUtil.findViewByIdGeneric(convertView, R.id.sku_btns_layoutv2)
            title.text = skuKind.mKindName
            skuButtonLayoutV2.setItems(skuKind.getValues())
            skuButtonLayoutV2.setmActivity(activity)
            // Each returned button carries its SKU.Value as the tag, which every later cast relies
            // on.
            val row = skuButtonLayoutV2.buildButtons(selector.showMore, selector.isCompact)

            var j = 0
            val n = row.size
            while (j < n) {
                val button = row[j]
                button.setOnClickListener(rowClickListener)
                val value = button.tag as SKU.Value
                //验证是否存在有尺码表的数据
                if (detail != null && null != detail.mProductSize
                        && detail.mProductSize.size > 0) {
                    val mVid = Integer.valueOf(detail.mProductSize[0].mVid)
                    if (mVid == value.mValueId) {
                        //相等，则表示该规格是尺码，显示尺码表入口
                        size.visibility = View.VISIBLE
                        size.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                var url = "minebex://bb/base/webview?url=" + selector.detail!!.mProductSizeUrl
                                var title = "&title=尺码表"
                                var share = "&display_share=false"
                                val target = url + title + share
                                HBRouter.open(activity, target)
                            }
                        })
                    }
                }
                j++
            }
            buttonRows.add(row)
            panel.addView(convertView)
        }
        // Sets activation from stock and replays the vid1/vid2 preselection on the new buttons.
        refreshRows()
    }
}
