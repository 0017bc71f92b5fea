/*
 * Shows a dimmed dialog that lists products over a background image, sized from the image's
 * dimensions and the screen width. Construction sizes the container and places the title, list and
 * "see more" text in proportion to it, then loads the image. A failed load closes the dialog, and
 * a successful load fills in the texts. Products go into a LossUserProductAdapter, which calls
 * back through onAction and onActionWithId. Exposure, card, see-more and close events go to
 * PageTracker with the current page router and an event name that embeds couponPrice.
 */
package com.valsaro.beishop.home.home.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.analyse.PageSessionManager
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.adapter.LossUserProductAdapter
import com.valsaro.beishop.home.home.model.LossUserCallBackData

class LossUserDialog(context: Context, data: LossUserCallBackData?) : Dialog(context, R.style.dialog_dim), LossUserProductAdapter.OnLossUserActionListener {
    /**
     * Copied from data at construction and embedded in every event name. With null data it stays
     * null, and the string template then writes "null".
     */
    private var couponPrice: String? = null

    /**
     * Called by the product adapter; it closes the dialog and reports nothing.
     */
    override fun onAction() {
        dismiss()
    }

    /**
     * Reports a product card click with its iid and leaves the dialog open.
     */
    override fun onActionWithId(iid: Int?) {
        val map = LinkedHashMap<String, Any?>()
        map["router"] = PageSessionManager.getInstance().currentPage.router
        map["e_name"] = "示例商城首页_流失召回${couponPrice}货品弹窗_商品卡片_点击"
        map["iid"] = iid
        PageTracker.getInstance().trackGlobalEvent("event_click", map)
    }

    init {
        couponPrice = data?.couponPrice
        setContentView(R.layout.layout_dialog_loss_user_call)
        setCanceledOnTouchOutside(true)
        // With null data, only the close button gets wired: no sizing, image, list or exposure
        // event.
        data?.let {
            // These defaults apply when bgImg or one of its dimensions is missing.
            val imgWidth = data.bgImg?.imgWidth ?: 708
            val imgHeight = data.bgImg?.imgHeight ?: 837
            // The container width is the screen width less 20dp, and scaledHeight is the value
            // CommonUtil.scaleValue derives from the image size and that width.
            val scaledHeight = CommonUtil.scaleValue(imgWidth, imgHeight, CommonUtil.getScreenWidth(context) - CommonUtil.dpToPxAppContext(20F))
            findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams?.height = scaledHeight
            findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams?.width = CommonUtil.getScreenWidth(context) - CommonUtil.dpToPxAppContext(20F)
            // This as-cast is non-nullable, so it throws if the view is missing or its params are
            // not RelativeLayout.LayoutParams.
            var layoutParams = findViewById<RelativeLayout>(R.id.rl_title)?.layoutParams as RelativeLayout.LayoutParams
            // Offsets are positions on the image scaled by scaledHeight / imgHeight. For example,
            // imgHeight 837 and scaledHeight 1000 give 132 / 837 * 1000 ≈ 157 px.
            layoutParams.topMargin = (132F / imgHeight * scaledHeight).toInt()
            layoutParams = findViewById<RecyclerView>(R.id.recycler_products)?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = (306F / imgHeight * scaledHeight).toInt()
            findViewById<RecyclerView>(R.id.recycler_products)?.layoutParams?.height = (450F / imgHeight * scaledHeight).toInt()
            layoutParams = findViewById<TextView>(R.id.tv_see_more)?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.bottomMargin = (24F / imgHeight * scaledHeight).toInt()

            // Texts are filled only after the background loads, so the dialog never shows them
            // without the image.
            ImageLoader.with(context).load(data.bgImg?.url).listener(object : ImageLoadListener2 {
                override fun onLoadStarted(view: View?) {
                }

                override fun onLoadFailed(view: View?, url: String?, message: String?) {
                    dismiss()
                }

                override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
                    findViewById<TextView>(R.id.tv_title)?.text = data.couponPrice
                    findViewById<TextView>(R.id.tv_sub_desc)?.text = data.desc
                    findViewById<TextView>(R.id.tv_see_more)?.text = data.btnDesc
                    // Assigning flags replaces any other paint flags with the underline flag
                    // alone.
                    findViewById<TextView>(R.id.tv_see_more)?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
                }
            }).into(findViewById<ImageView>(R.id.iv_bg))
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.recycler_products)?.layoutManager = manager
            val adapter = LossUserProductAdapter(context, this)
            findViewById<RecyclerView>(R.id.recycler_products)?.adapter = adapter
            val items = data.items
            // The list is cleared before items are added, so the adapter holds only data.items. A
            // null or empty list leaves it empty.
            adapter.items.clear()
            if (items != null && items.size > 0) {
                adapter.items.addAll(items)
            }
            adapter.notifyDataSetChanged()

            // Routes to data.target, closes the dialog, then reports the click.
            findViewById<TextView>(R.id.tv_see_more)?.setOnClickListener {
                UrlRouter.route(context, data.target)
                dismiss()
                reportSeeMoreClick(this)
            }
            // The exposure event is sent during construction, not when show() is called.
            val map = LinkedHashMap<String, Any?>()
            map["router"] = PageSessionManager.getInstance().currentPage.router
            map["e_name"] = "示例商城首页_流失召回${couponPrice}货品弹窗_曝光"
            PageTracker.getInstance().trackGlobalEvent("float_start", map)
        }
        // Wired whether or not data is present. Unlike the other lookups, this findViewById is not
        // null-checked.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            reportCloseClick(this)
        }
    }

    companion object {
        fun reportSeeMoreClick(dialog: LossUserDialog) {
            val map = LinkedHashMap<String, Any?>()
            map["router"] = PageSessionManager.getInstance().currentPage.router
            map["e_name"] = "示例商城首页_流失召回${dialog.couponPrice}货品弹窗_查看更多优惠商品_点击"
            PageTracker.getInstance().trackGlobalEvent("event_click", map)
        }

        fun reportCloseClick(dialog: LossUserDialog) {
            val map = LinkedHashMap<String, Any?>()
            map["router"] = PageSessionManager.getInstance().currentPage.router
            map["e_name"] = "示例商城首页_流失召回${dialog.couponPrice}货品弹窗_关闭_点击"
            PageTracker.getInstance().trackGlobalEvent("event_click", map)
        }
    }
}
