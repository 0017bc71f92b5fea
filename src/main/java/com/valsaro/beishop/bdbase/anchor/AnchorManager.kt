/*
 * Shows one-time guide popups anchored to views. Callers fill anchorModels with text, key and
 * orientation, and fill anchorItems with key-to-view pairs. showAnchor takes the first model whose
 * key has no stored preference flag and finds the first item with the same key. It then flags the
 * key, sizes and places the dialog relative to that view, and shows it. Dismissing the dialog
 * calls showAnchor again, so the remaining models appear one at a time in list order. Each show
 * and each dismiss logs a tracking event through one shared parameter map.
 */
package com.valsaro.beishop.bdbase.anchor

import android.app.Activity
import android.graphics.Rect
import android.view.ContextThemeWrapper
import android.view.View
import com.minebex.android.hbpoplayer.systembar.StatusBarUtil
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.dialog.AnchorDialog
import com.valsaro.beishop.bdbase.model.BdAnchorModel

class AnchorManager {

    /**
     * The dialog is reused across calls while it still belongs to the same activity; showAnchor
     * replaces it otherwise.
     */
    @JvmField var anchorDialog: AnchorDialog? = null

    /**
     * Order matters: only the first model whose key is not yet stored is shown on each call.
     */
    @JvmField val anchorModels = mutableListOf<BdAnchorModel>()
    /**
     * Matched to models by pos; when several items share a key, only the first one is used.
     */
    @JvmField val anchorItems = mutableListOf<AnchorItem>()
    /**
     * Reused for every event, so each put overwrites the previous e_name before tracking.
     */
    private val eventParams: MutableMap<String, Any> = mutableMapOf()

    fun showAnchor(activity: Activity) {

        // A finishing activity cannot host a new dialog window, so nothing is attempted.
        if (activity.isFinishing) return
        // A dialog is created on the first call (null context fails the check) or when the current
        // dialog's ContextThemeWrapper wraps a different activity.
        if (anchorDialog?.context.let {
                    it is ContextThemeWrapper && it.baseContext == activity
                }.not()) {
            anchorDialog = AnchorDialog(activity, true)
        }
        // Returning here stops a second call from re-laying out or re-tracking a popup that is
        // already on screen.
        anchorDialog?.run {
            if (isShowing) {
                return
            }
        }

        // Only the first unstored model is tried; if no anchor item has its key, nothing is shown
        // and later models are not considered on this call.
        anchorModels.asSequence()
                .filter { !isAnchorStored(it.mPos) }//未曝光过
                .takeIf { !it.none() }
                ?.take(1)  //按顺序只取第一个需要展示的
                ?.forEach { model ->
                    anchorItems.asSequence()
                            .filter { model.mPos == it.pos }
                            .takeIf { !it.none() }
                            ?.take(1)
                            ?.iterator()
                            ?.run {
                                val anchorItem = next()
                                val pos = anchorItem.pos
                                // The key is flagged before showing, so the dismiss-triggered
                                // showAnchor call skips this model and moves on to the next; the
                                // same prefix is read by isAnchorStored.
                                PreferenceUtils.putBoolean(MinebexApp.getContext(), "store_anchor_mgr_$pos", true)

                                val dialog = anchorDialog
                                if (dialog != null) {
                                    dialog.tag = model.mContent
                                    BeidianUtils.setTextOrHide(dialog.contentView, model.mContent)
                                    dialog.position = model.mOri

                                    val anchor = anchorItem.anchor
                                    anchor.let { v ->
                                        dialog.window?.run {
                                            // Layout runs unless the text is an empty string; a
                                            // null text still goes through it and takes the 72dp
                                            // branch below.
                                            if (dialog.tag?.isEmpty() != true) {
                                                val lo = IntArray(2)
                                                v.getLocationOnScreen(lo)

                                                val windowManagerLayoutParams = dialog.window.attributes
                                                // Width is half the measured text width plus 4dp and
                                                // 108dp, capped at screen width; e.g. text 400px at
                                                // density 3 gives 200+12+324 = 536px.
                                                var min = Math.min(
                                                        CommonUtil.getScreenWidth(dialog.context),
                                                        (Rect().let {
                                                            dialog.contentView.paint.getTextBounds(dialog.tag ?: "", 0, dialog.tag?.length ?: 0, it)
                                                            (it.right - it.left) / 2
                                                        }
                                                                + CommonUtil.dpToPxAppContext(4f)
                                                                + CommonUtil.dpToPxAppContext(108f))
                                                )
                                                windowManagerLayoutParams.width = min
                                                // If the anchor's left edge plus half the dialog
                                                // width is still on screen, the dialog is centered
                                                // on the anchor; otherwise it is pinned to the right
                                                // edge, e.g. left 900, width 536, screen 1080 gives
                                                // 1168, so x = 1080-536 = 544.
                                                val i = lo[0] + windowManagerLayoutParams.width / 2
                                                val screenWidth = CommonUtil.getScreenWidth(dialog.context)
                                                if (i < screenWidth) {
                                                    // Centering can make x negative, e.g. left 100, view
                                                    // width 80, dialog width 536 gives 100+40-268 =
                                                    // -128; the arrow offsets below clamp it to 0.
                                                    windowManagerLayoutParams.x = lo[0] + v.width / 2 - windowManagerLayoutParams.width / 2
                                                } else {
                                                    windowManagerLayoutParams.x = CommonUtil.getScreenWidth(dialog.context) - windowManagerLayoutParams.width
                                                }

                                                if (dialog.position == "top") {
                                                    // y is the anchor's bottom edge measured without the
                                                    // status bar, plus a 2dp gap, so the popup sits
                                                    // below the view with the top arrow shown.
                                                    windowManagerLayoutParams.y = lo[1] - StatusBarUtil.getStatusBarHeight(v.context) + v.height + CommonUtil.dpToPxAppContext(2f)
                                                } else if (dialog.position == "bottom") {
                                                    if (dialog.tag.isNullOrEmpty().not()) {
                                                        // Estimates wrapped text height: usable width is
                                                        // dialog width minus 60dp, lines = ceil(text width /
                                                        // usable width), height = lines × line height + 6dp
                                                        // per extra line; e.g. 536px wide at density 3 gives
                                                        // 356px usable, 400px of text gives 2 lines, and a
                                                        // 40px line gives 80+18 = 98px.
                                                        val actualWidth = windowManagerLayoutParams.width - CommonUtil.dpToPxAppContext(60f)
                                                        val rect = Rect()
                                                        dialog.contentView.paint.getTextBounds(dialog.tag, 0, dialog.tag!!.length, rect)
                                                        val aw = rect.right - rect.left
                                                        val line = Math.ceil(aw.toDouble() / actualWidth.toDouble()).toInt()
                                                        val ah = (rect.bottom - rect.top) * line + CommonUtil.dpToPxAppContext(6f) * (line - 1)
                                                        windowManagerLayoutParams.y = (lo[1] - StatusBarUtil.getStatusBarHeight(v.context)
                                                                - v.height - CommonUtil.dpToPxAppContext(12f)
                                                                - ah)//12的间距加上文字高度

                                                    } else {
                                                        // Only a null text reaches this branch, so a fixed
                                                        // 72dp offset is used instead of a measured text
                                                        // height.
                                                        windowManagerLayoutParams.y = (lo[1] - StatusBarUtil.getStatusBarHeight(v.context)
                                                                - v.height - CommonUtil.dpToPxAppContext(72f))
                                                    }
                                                }
                                                // Writing the attributes back applies the size and
                                                // position; the arrows are then shifted to the
                                                // anchor's center relative to the window's left
                                                // edge, with x clamped at 0, minus a 12dp margin and
                                                // half of a 16dp arrow.
                                                dialog.window?.attributes = windowManagerLayoutParams
                                                //上面设置了x值，如果小于0则取0，否则x
                                                dialog.topArrow.translationX = 0f + lo[0] -
                                                        (if (windowManagerLayoutParams.x > 0) windowManagerLayoutParams.x else 0) -
                                                        CommonUtil.dpToPxAppContext(12f) + v.width / 2f - CommonUtil.dpToPxAppContext(16f) / 2f
                                                // Same offset as the top arrow; only visibility
                                                // decides which one is seen.
                                                dialog.bottomArrow.translationX = 0f + lo[0] -
                                                        (if (windowManagerLayoutParams.x > 0) windowManagerLayoutParams.x else 0) -
                                                        CommonUtil.dpToPxAppContext(12f) + v.width / 2f - CommonUtil.dpToPxAppContext(16f) / 2f
                                                // A position other than "top" or "bottom" hides both
                                                // arrows and leaves y at the window's default.
                                                dialog.topArrow.visibility = if (dialog.position == "top") View.VISIBLE else View.GONE
                                                dialog.bottomArrow.visibility = if (dialog.position == "bottom") View.VISIBLE else View.GONE
                                            }
                                        }
                                    }
                                    dialog.show()
                                    // Any key other than "avatar" is logged under the
                                    // settings-guide event name.
                                    eventParams.put("e_name", when (pos) {
                                        "avatar" -> {
                                            "我的店_头像跳转友团引导浮层_曝光"
                                        }
                                        else -> {
                                            "我的店_友团设置引导浮层_曝光"
                                        }
                                    })
                                    PageTracker.getInstance().trackGlobalEvent("float_start", eventParams)
                                    // On dismiss the next popup, if any, is shown and tracked
                                    // first, so its exposure event is logged before this popup's
                                    // click event, both through the shared map.
                                    dialog.setOnDismissListener {
                                        showAnchor(activity)//如果当前关闭，寻找下一个
                                        eventParams.put("e_name", when (pos) {
                                            "avatar" -> {
                                                "我的店_头像跳转友团引导浮层_按钮点击"
                                            }
                                            else -> {
                                                "我的店_友团设置引导浮层_按钮点击"
                                            }
                                        })
                                        PageTracker.getInstance()
                                                .trackGlobalEvent("event_click", eventParams)
                                    }
                                }
                            }
                }
    }

    companion object {

        /**
         * Single shared instance, created on first access; Kotlin's default lazy is synchronized.
         */
        @JvmStatic
        val anchorManager: AnchorManager by lazy { AnchorManager() }

        /**
         * A null key counts as not stored; otherwise it reads the same "store_anchor_mgr_" flag
         * that showAnchor writes, defaulting to false.
         */
        @JvmStatic
        fun isAnchorStored(key: String?): Boolean {
            return key?.let {
                PreferenceUtils.getBooleanOrDefault(MinebexApp.getContext(),
                        "store_anchor_mgr_$key", false)
            } ?: false

        }
    }
}
