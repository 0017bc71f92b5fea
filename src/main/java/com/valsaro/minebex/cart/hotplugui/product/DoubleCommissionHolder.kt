/*
 * Binds a CartDoubleCommissionCell to a cart row that shows an icon, a text line and a tinted
 * background, and logs an exposure event. Clicks on the row are routed to EventCenter with the
 * cell's click event. onCreateView must run before onBindCell, because binding writes to the
 * lateinit views it looks up. When the cell has a positive end time, an inner Countdown rewrites
 * the text every second as title, remaining time and description; otherwise only the title is
 * shown. Factory creates a holder, builds its view, and stores the holder as the view's tag.
 */
package com.valsaro.minebex.cart.hotplugui.product

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obterel.education.extension.textview.setTextOrGone
import com.valsaro.minebex.cart.hotplugui.cell.CartDoubleCommissionCell
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.CountDownTimer2
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.beishop.bdbase.extension.loadSmallImg

class DoubleCommissionHolder(context: Context) : CellViewHolder<ItemCell<*>>(context) {
    private var cell: CartDoubleCommissionCell? = null
    private lateinit var rootContainer: View
    private lateinit var commissionIcon: ImageView
    private lateinit var commissionText: TextView
    private var countDownTimer: Countdown? = null
    /**
     * This is 216000 seconds (60 hours); a remaining time at or above it falls to the last onTick
     * branch.
     */
    private val MAX_SECONDS = 60 * 60 * 60
    private val HOUR_SECONDS = 60 * 60

    /**
     * Cells of other types are left untouched, yet the method still returns true.
     */
    override fun onBindCell(cell: ItemCell<*>): Boolean {
        if (cell is CartDoubleCommissionCell) {
            val map = HashMap<String, String>()
            map["e_name"] = "购物车佣金翻倍卡入口_曝光"
            PageTracker.getInstance().trackEvent("float_start",map)

            this.cell = cell
            val item = cell.mImg
            if (item != null) {
                if (!item.icon.isNullOrBlank()) {
                    commissionIcon.loadSmallImg(item.icon)
                }
                // Icon dimensions are halved before dp conversion, so 48×32 becomes 24dp×16dp; a
                // zero width or height keeps the layout's own size.
                if (item.iconHeight != 0 && item.iconWidth != 0){
                    val width = CommonUtil.dpToPx(context, item.iconWidth.toFloat() / 2)
                    val height = CommonUtil.dpToPx(context, item.iconHeight.toFloat()/2)
                    val layoutParam = LinearLayout.LayoutParams(width, height)
                    commissionIcon.layoutParams = layoutParam
                }
            }

            // The holder can be bound again, so the earlier cell's countdown is stopped here and
            // can't keep writing into this reused text view.
            countDownTimer?.cancel()
            countDownTimer = null
            if (cell.mEndTime > 0) {
                // Remaining seconds are turned into milliseconds for CountDownTimer2, which is
                // given a 1000 ms tick interval.
                val time = TimeUtils.getRemainingSeconds(cell.mEndTime) * 1000
                // A new timer is started on every bind, and the previous one is cancelled
                // above.
                val timer = Countdown(time, commissionText, cell.mTitle, cell.mDesc)
                countDownTimer = timer
                timer.start()
            } else {
                commissionText.setTextOrGone(cell.mTitle)
            }

            // Prefixing "#" turns, for example, "FFFFFF" into "#FFFFFF" for Color.parseColor.
            val bgColor = String.format("#%s", cell.mBgColorStr)
            rootContainer.setBackgroundColor(Color.parseColor(bgColor))

            rootContainer.setOnClickListener(ItemClickListener(this, cell))
        }
        return true
    }

    inner class Countdown(time: Long, private val textView: TextView, private val title: String, private val desc: String) : CountDownTimer2(time, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds left, truncated; for example, 3725999 ms gives 3725.
            val second2 = millisUntilFinished / 1000
            val text: String

            // At 3725 s this gives hours 1, minutes 62 − 60 = 2 and seconds 5, so the text is
            // title + "01:02:05" + desc. At 125 s the next branch shows "02:05".
            text = if (HOUR_SECONDS <= second2 && MAX_SECONDS > second2) {
                String.format("%s%02d:%02d:%02d%s", title, second2 / HOUR_SECONDS, second2 / 60 - second2 / HOUR_SECONDS * 60, second2 % 60, desc)
            } else if (1 <= second2 && HOUR_SECONDS > second2) {
                String.format("%s%02d:%02d%s", title, second2 / 60, second2 % 60, desc)
            } else {
                String.format("%s%02d:%02d:%02d%s", title, second2 / HOUR_SECONDS, second2 / 60 - second2 / HOUR_SECONDS * 60, second2 % 60, desc)
            }
            textView.text = text
        }

        override fun onFinish() {
            // When the timer ends, the time is shown as all zeros between the title and the
            // description.
            val format = String.format("%s%s%s", title, "00:00:00", desc)
            textView.text = format
        }
    }

    override fun onCreateView(parent: ViewGroup): View {
        rootContainer = LayoutInflater.from(context).inflate(R.layout.bd_cart_double_commission_holder, parent, false)
        commissionIcon = rootContainer.findViewById(R.id.iv_double_commission)
        commissionText = rootContainer.findViewById(R.id.tv_double_commission)
        return rootContainer
    }

    /**
     * Holds only the holder and the cell, which may be null; a click dispatches the cell's
     * clickEvent with the holder's context.
     */
    class ItemClickListener(private val holder: DoubleCommissionHolder, private val cell: ItemCell<*>?) : View.OnClickListener {

        override fun onClick(view: View) {
            EventCenter.dispatch(holder.context, cell?.clickEvent)
        }
    }

    class Factory : ViewHolderFactory {

        override fun create(context: Context, parent: ViewGroup): View {
            val holder = DoubleCommissionHolder(context)
            val view = holder.createView(parent)
            view.setTag(holder)
            return view
        }
    }
}
