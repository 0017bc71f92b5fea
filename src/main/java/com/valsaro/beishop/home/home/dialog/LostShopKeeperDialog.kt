/*
 * Shows a dimmed dialog with an offer image. Tapping the container reports a click, routes to
 * info.target and closes the dialog. When both image dimensions are positive, the container is
 * sized from them. ShopKeeperImageListener loads the image, filling in the titles on success or
 * dismissing the dialog on failure. show() reports the exposure, and both event names depend on
 * whether bizType marks a mini-program.
 */
package com.valsaro.beishop.home.home.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valsaro.minebex.analyse.PageSessionManager
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.ScreenUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.LostShopKeeperDialogInfo

class LostShopKeeperDialog(context: Context, private val info: LostShopKeeperDialogInfo?) :
        Dialog(context, R.style.dialog_dim) {


    init {
        setContentView(R.layout.layout_dialog_lost_shopkeeper)
        setCanceledOnTouchOutside(true)
        info?.let {
            // If either size is missing or not positive, the layout keeps its own dimensions.
            if ((info.imgWidth ?: 0) > 0 && (info.imgHeight ?: 0) > 0) {
                // 按 750 设计宽度换算到屏幕尺寸，高度保持图片宽高比
                val screenWidth = ScreenUtils.getScreenWidth(context)
                val ratio = info.imgWidth?.div(750F)
                // Example: imgWidth 600 and imgHeight 400 on a 1080 px screen give ratio 0.8,
                // width 864 and height 864 * 400 / 600 = 576.
                val realWidth = screenWidth * ratio!!
                val realHeight = realWidth * info.imgHeight!! / info.imgWidth!!
                findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams?.width = realWidth.toInt()
                findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams?.height = realHeight.toInt()
            }
            ImageLoader.with(context).load(info.img).listener(ShopKeeperImageListener(info, this, context)).into(findViewById<ImageView>(R.id.iv_bg))
        }
        // Also wired when info is null; route then receives a null target.
        findViewById<RelativeLayout>(R.id.rl_container)?.setOnClickListener {
            reportDialogClick(this)
            UrlRouter.route(context, info?.target)
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Tracking runs after super.show(), so every call to show reports one exposure.
     */
    override fun show() {
        super.show()
        val map = LinkedHashMap<String, Any?>()
        map["router"] = PageSessionManager.getInstance().currentPage.router
        map["e_name"] = if (isMiniProgram()) "首页_小程序弹窗_曝光" else "流失店主红包套餐首页弹窗"
        PageTracker.getInstance().trackGlobalEvent("float_start", map)
    }

    private fun isMiniProgram(): Boolean {
        // TextUtils.equals accepts nulls, so a null info or bizType counts as not a mini-program.
        return TextUtils.equals(info?.bizType, "youtuan_miniprogram")
    }

    companion object {
        fun reportDialogClick(dialog: LostShopKeeperDialog) {
            val map = LinkedHashMap<String, Any?>()
            map["router"] = PageSessionManager.getInstance().currentPage.router
            map["e_name"] = if (dialog.isMiniProgram()) "首页_小程序弹窗_点击" else "流失店主红包套餐首页弹窗"
            PageTracker.getInstance().trackGlobalEvent("event_click", map)
        }
    }
}
