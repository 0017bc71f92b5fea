/*
 * Holds the settings and listeners of an SKU selector and hands all panel work to SkuPanelSetup,
 * which the init block creates and runs. As an Observer, update() stores a new PdtDetail and
 * reruns that setup. stockProvider, chainedAction, resetSelection, clearHandler, selectionChecker
 * and stockObserver are filled in by the setup's run() and are how outside code reads the stock or
 * submits. Price changes fan out to priceListeners, and server dialogs from add-cart results are
 * shown here.
 */
package com.valsaro.beishop.home.detail.sku

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.minebex.android.hbview.dialog.HBDialog
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.model.SKU
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.home.detail.model2.SpacerMarker
import com.valsaro.beishop.home.detail.model.BeiShopAddCartResult
import com.valsaro.beishop.home.detail.request.PdtDetail
import de.greenrobot.event.EventBus
import java.util.Observable
import java.util.Observer
import java.util.concurrent.Callable

/**
 * 规格选择器
 */
class SkuSelector private constructor(
    panel: LinearLayout,
    internal val activity: Activity,
    internal var vid1: Int,
    /**
     * 规格组编码
     */
    internal var groupCode: String?,
    internal var isCompact: Boolean,
    /**
     * 是否展示规格缩略图
     */
    internal var showThumbPopup: Boolean
) : Observer {

    /**
     * orderSource is assigned only after the primary constructor and its init block finish, so it
     * is null during the first setup run.
     */
    constructor(
        panel: LinearLayout,
        activity: Activity,
        vid1: Int,
        groupCode: String?,
        isCompact: Boolean,
        showThumbPopup: Boolean,
        orderSource: String?
    ) : this(panel, activity, vid1, groupCode, isCompact, showThumbPopup) {
        this.orderSource = orderSource
    }

    internal var isRedPkg: Boolean = false

    internal var autoShowRedPkgDialog: Boolean = false

    @JvmField
    internal var detail: PdtDetail? = null

    @JvmField
    internal var sceneSource: String? = null

    internal var preCheck: Boolean = false

    internal var orderSource: String? = null

    internal var showMore: Boolean = false

    var liveId: Int = 0
    var liveStatus: String? = null

    internal var addressId: Int = 0

    private val panelSetup: Runnable

    var countListener: SkuCountListener? = null
    var selectListener: SkuSelectListener? = null
    var stockTipListener: StockTipListener? = null
    var thumbListener: SelectionListener? = null

    @JvmField
    internal var vid2: Int = 0

    /**
     * 第一个没选择的规格
     */
    internal var firstEmptyKind: Int = 0

    @JvmField
    var priceListeners: MutableList<PriceListener> = ArrayList()
    @JvmField
    var stockProvider: Callable<SKU.Stock?>? = null
    @JvmField
    var chainedAction: ChainedAction? = null
    @JvmField
    var resetSelection: Runnable? = null
    @JvmField
    var clearHandler: Runnable? = null
    @JvmField
    var selectionChecker: SelectionChecker? = null
    @JvmField
    var stockObserver: Observer? = null

    internal var selection: SkuSelection? = null

    /**
     * 规格选择事件监听
     */
    interface SkuSelectListener {
        fun onSelectionChanged(sub: String, stockId: Int, selection: SkuSelection?)

        fun onStockChanged(commission: Int, stockId: Int)
    }

    /**
     * 规格数量监听
     */
    interface SkuCountListener {
        fun onSkuConfirmed(skuId: Int, num: Int)
    }

    /**
     * 规格库存展示监听
     */
    interface StockTipListener {
        fun onStockTip(tip: String?)

        /**
         * A null tip means no stock tip is shown.
         */
        companion object {
            @JvmField
            val NO_TIP: String? = null
        }
    }

    /**
     * 选择器缩略图选中监听
     */
    interface SelectionListener {
        fun onThumbnail(thumbnail: String, position: Int)
    }

    /**
     * 规格和价格变更监听
     */
    interface PriceListener {
        fun onPriceUpdate(price: CharSequence?, visibility: Int)

        fun onPriceUpdateWithStock(price: CharSequence?, visibility: Int, stock: SKU.Stock?)
    }

    fun notifyPriceWithStock(priceExtras: CharSequence?, visibility: Int, stock: SKU.Stock?) {
        for (listener in priceListeners) {
            listener.onPriceUpdateWithStock(priceExtras, visibility, stock)
        }
    }

    fun notifyPrice(priceExtras: CharSequence?, visibility: Int) {
        for (listener in priceListeners) {
            listener.onPriceUpdate(priceExtras, visibility)
        }
    }

    fun refresh() {
        for (listener in priceListeners) {

        }
    }

    /**
     * At this point detail is still null, so this first run only installs the callbacks; the rows
     * are built when update() supplies a detail.
     */
    init {
        panelSetup = SkuPanelSetup(this, panel, groupCode)
        panelSetup.run()
    }

    interface ChainedAction {
        fun chain(vararg objects: Any): Array<Any>?
    }

    interface SelectionChecker {
        val isReady: Boolean
    }

    /**
     * A null argument keeps the current detail but still reruns the setup.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (data != null) {
            detail = data as PdtDetail
        }
        panelSetup.run()
    }

    /**
     * 当前已经选择的 SKU
     */
    fun currentStock(): SKU.Stock? {
        // Any failure, including an unset provider, yields null.
        try {
            return stockProvider!!.call()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Returns true when a dialog is shown, telling the callback to stop. With no buttons it shows
     * a close button; otherwise the first button becomes positive and the second negative, and any
     * further buttons are ignored.
     */
    internal fun showAddCartDialog(result: BeiShopAddCartResult): Boolean {
        if (activity !is BaseActivity || result.mDialogInfo == null || TextUtils.isEmpty(result.mDialogInfo.message)) {
            return false
        }

        val dialog = result.mDialogInfo
        (activity as BaseActivity).dismissLoadingDialog()
        val build = HBDialog.Builder(activity).setMessage(dialog.message)

        val buttons = result.mDialogInfo.buttonInfos
        if (buttons == null || buttons.size == 0) {
            build.setNegativeButton("关闭", null)
            build.show()
            return true
        }

        val first = buttons[0]
        build.setPositiveButton(first.text) { _, _ -> handleButton(first) }
        if (buttons.size < 2) {
            build.show()
            return true
        }

        val second = buttons[1]
        build.setNegativeButton(second.text) { _, _ -> handleButton(second) }
        build.show()

        return true
    }

    internal fun handleButton(info: BeiShopAddCartResult.ButtonInfo2) {
        // A share button posts SpacerMarker and ignores its target.
        if (info.shareProduct) {
            EventBus.getDefault().post(SpacerMarker())
            return
        }

        if (!TextUtils.isEmpty(info.target)) {
            UrlRouter.openUrl(activity, info.target)
        }
    }

    internal interface ButtonVisitor {
        fun visit(button: View, parent: ArrayList<View>)
    }

    /**
     * num starts at 1; the other fields are filled by the chained actions before submission.
     */
    class SkuSelection(
            var checkShipping: Boolean,
            var payDirect: Boolean,
            var confirmBuy: Boolean) {
        var purchaseType: Int = 0

        var memberGroupPrice: Int = 0

        var extra: Int = 0

        var liveId: Int = 0

        var liveStatus: String? = null

        var isRedPkg: Boolean = false

        var autoShowRedPkgDialog: Boolean = false

        var num = 1
    }

    companion object {

        /**
         * These are the two message codes that SkuPanelSetup's handler tells apart.
         */
        internal val MSG_CART = 1003
        internal val MSG_DISMISS_POPUPS = 1004
    }
}
