/*
 * Renders the VIP discount cell on the pay page. bind fills the cached views, hides the left icon
 * and the description tip when their values are empty, and wires the container click. Clicking
 * opens a detail dialog and sends an analytics event when the cell has detail, and does nothing
 * otherwise. A bubble tip under the description is shown at most once. A persisted preference
 * flag, a configured begin date in yyyyMMdd form and a per-holder flag all gate it. The Factory
 * stores each holder in its view's tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minebex.common.analyse.AnalyseManager2
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.base.RadiusCellHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayVipDiscountCell
import com.valsaro.minebex.pay.view.DiscountBubbleWindow
import com.valsaro.minebex.pay.view.PayProductTitleFigureDialog
import com.valsaro.minebex.utils.CartConfig
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.ViewBindings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.concurrent.TimeUnit

class PayVipDiscountViewHolder(context: Context) : RadiusCellHolder(context) {

    private var container: View? = null
    private var leftIcon: ImageView? = null
    private var title: TextView? = null
    private var desc: TextView? = null
    private var bgImage: ImageView? = null
    private var questionMark: ImageView? = null
    private var descTip: TextView? = null
    private var cell: PayVipDiscountCell? = null
    /**
     * Set after the first tip attempt, so rebinding this holder never creates a second bubble,
     * even before the persisted flag is read again.
     */
    private var tipShown: Boolean = false

    override fun bind(data: Any?): Boolean {
        // Null passes through and binds nothing, but a non-ItemCell value makes the cast throw.
        return bindCell(data as ItemCell<*>?)
    }

    override fun getContentView(): View? {
        return container
    }

    override fun onCreateView(parent: ViewGroup?): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_vip_discount, parent, false)
        container = itemView.findViewById(R.id.cl_vip_discount_container)
        leftIcon = itemView.findViewById(R.id.iv_left_icon)
        title = itemView.findViewById(R.id.tv_title)
        desc = itemView.findViewById(R.id.tv_desc)
        descTip = itemView.findViewById(R.id.tv_desc_tip)
        bgImage = itemView.findViewById(R.id.iv_bg)
        questionMark = itemView.findViewById(R.id.iv_question_mark)

        return itemView
    }

    /**
     * bind数据
     */
    private fun bindCell(cell: ItemCell<*>?): Boolean {
        if (cell is PayVipDiscountCell) {
            this.cell = cell
            // An empty or null icon URL hides the icon, so no image load is attempted.
            if (!TextUtils.isEmpty(this.cell?.leftIcon)) {
                leftIcon?.visibility = View.VISIBLE
                ViewBindings.loadImage(context, leftIcon, this.cell?.leftIcon)
            } else {
                leftIcon?.visibility = View.GONE
            }

            ViewBindings.setText(title, this.cell?.title)
            ViewBindings.setText(desc, this.cell?.desc)
            if (!TextUtils.isEmpty(this.cell?.descTip)) {
                descTip?.visibility = View.VISIBLE
                ViewBindings.setText(descTip, this.cell?.descTip)
            } else {
                descTip?.visibility = View.GONE
            }

            this.cell?.let { ViewBindings.setTextColor(title, it.titleColor) }
            this.cell?.let { ViewBindings.setTextColor(desc, it.descColor) }

            ViewBindings.loadImage(context, bgImage, this.cell?.bgImg)

            // The emptiness check on tipText comes first, so the !! below is reached only with a
            // non-empty value.
            if (!TextUtils.isEmpty(this.cell?.tipText) && shouldShowTip() && !tipShown) {
                val pop = DiscountBubbleWindow(context, this.cell?.tipText!!)
                // A failure while showing is only printed. Both flags below are still set, so a
                // failed tip is not retried.
                try {
                    pop.showAsDropDown(desc)
                    // dismiss the tip after 3 seconds
                    pop.disposable = Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(DiscountBubbleWindow.DismissAction(pop))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                tipShown = true
                // Once this is written, shouldShowTip returns false on every later bind, in any
                // holder.
                PreferenceUtils.putBoolean(context, PAY_VIP_DISCOUNT_TIP_KEY, true);
            }

            if (this.cell?.detail != null) {
                questionMark?.visibility = View.VISIBLE
                // This requires the holder's context to be a BaseActivity, because the cast below
                // fails otherwise.
                container?.setOnClickListener {
                    PayProductTitleFigureDialog.Factory.createInstance().show((context as BaseActivity).supportFragmentManager, "${this.cell!!.detail}")

                    val hashMap = HashMap<String, Any>()
                    // The event name and route are fixed strings, and the event is sent on every
                    // click that opens the dialog.
                    hashMap["e_name"] = "VIP价说明点击"
                    hashMap["router"] = "bb/trade/pay"
                    AnalyseManager2.getTracker().onEventWithParams("event_click", hashMap)
                }
            } else {
                questionMark?.visibility = View.GONE
                // This replaces a listener left from an earlier bind with detail, so a tap on a
                // detail-less cell does nothing.
                container?.setOnClickListener(NoOpClickListener)
            }
        }
        return false
    }

    companion object {
        private const val PAY_VIP_DISCOUNT_TIP_KEY = "PAY_VIP_DISCOUNT_TIP_KEY"
    }

    /**
     * 当前时间满足时间限制
     *
     * @return 满足：true, 不满足：false
     */
    private fun shouldShowTip(): Boolean {
        // The persisted flag is checked first, so once a tip has been shown the configured date is
        // not consulted again.
        val hasShown = PreferenceUtils.getBoolean2(context, PAY_VIP_DISCOUNT_TIP_KEY)
        if (hasShown) {
            return false
        }
        // An empty or missing begin time means the tip is never shown.
        val time = CartConfig.getVipPayTipBeginTime()
        if (TextUtils.isEmpty(time)) {
            return false
        }
        try {
            // A value like yyyyMMdd parses to midnight of that day in the default time zone. The
            // tip is allowed from that instant onward, and a begin date in the future returns
            // false.
            val startSdf = SimpleDateFormat("yyyyMMdd")
            val beginDate = startSdf.parse(time)
            val startTime = beginDate.time
            val currentTime = System.currentTimeMillis()
            return currentTime >= startTime
        } catch (e: ParseException) {
            // An unparseable begin time disables the tip instead of throwing.
            return false
        }
    }

    /**
     * A stateless shared listener, so detail-less binds need no new object.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }

    }

    class Factory : ViewHolderFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = PayVipDiscountViewHolder(context)
            val view = holder.createView(parent)
            // The tag lets code that has only the view find the holder.
            view.tag = holder
            return view
        }
    }
}
