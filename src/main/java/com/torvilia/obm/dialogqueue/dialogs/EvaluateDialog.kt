/*
 * Presents a fixed-width rating prompt with two buttons and sends tracking events when it is shown
 * and when either button is tapped. show stores today's start time in preferences, makes the
 * dialog non-cancelable and tracks an exposure before displaying it. The companion handlers each
 * track a click and dismiss the dialog. The rate handler also stores a flag and opens this
 * package's app-store page.
 */
package com.torvilia.obm.dialogqueue.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.R
import java.util.Calendar

/**
 * The private constructor takes the theme; the public one always passes data_confirm_dialog.
 */
class EvaluateDialog private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private var contentView: View

    constructor(context: Context) : this(context, R.style.data_confirm_dialog)

    init {
        window?.setWindowAnimations(R.style.BdBaseDialogAnimation)
        // 设置内容
        contentView = layoutInflater.inflate(R.layout.obm_evaluate_dialog_layout, null)
        // The content is 300 dp wide, converted by BeidianUtils.dpToPx, and wraps its height.
        val params = ViewGroup.LayoutParams(BeidianUtils.dpToPx(300f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(contentView, params)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onKeepBrowsingClick(this) }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener { onRateClick(this) }
    }

    override fun show() {
        PreferenceUtils.putLong(context, "obm_evaluate_dialog_last_show_time", getTodayStartMillis())
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val map: HashMap<String, Any> = HashMap()
        map.put("e_name", "个人中心_好评引导弹窗_曝光")
        PageTracker.getInstance().trackGlobalEvent("float_start", map)
        super.show()
    }

    companion object {
        /**
         * Returns local midnight of the current day plus one second. The millisecond field is not
         * reset, so a call at 15:42:10.123 yields 00:00:01.123 of the same day.
         */
        fun getTodayStartMillis(): Long {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 1)
            return calendar.timeInMillis
        }

        @JvmStatic
        fun onKeepBrowsingClick(dialog: EvaluateDialog) {
            val map: HashMap<String, Any> = HashMap()
            map.put("e_name", "个人中心_好评引导弹窗_继续逛逛点击")
            PageTracker.getInstance().trackGlobalEvent("event_click", map)
            dialog.dismiss()
        }

        @JvmStatic
        fun onRateClick(dialog: EvaluateDialog) {
            val map: HashMap<String, Any> = HashMap()
            map.put("e_name", "个人中心_好评引导弹窗_去好评按钮点击")
            PageTracker.getInstance().trackGlobalEvent("event_click", map)
            // The flag is written before the store launch, so it stays set even if no app can open
            // the link.
            PreferenceUtils.putBoolean(dialog.context, "obm_evaluate_dialog_sure", true)
            dialog.dismiss()
            try {
                val uri = Uri.parse("market://details?id=" + dialog.context.packageName)
                val it = Intent(Intent.ACTION_VIEW, uri)
                // NEW_TASK lets startActivity run when the dialog's context is not an Activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                dialog.context.startActivity(it)
            } catch (e: Exception) {
                com.dovar.dtoast.c.a(dialog.context, "您的系统中没有安装应用市场")
                e.printStackTrace()
            }
        }
    }
}
