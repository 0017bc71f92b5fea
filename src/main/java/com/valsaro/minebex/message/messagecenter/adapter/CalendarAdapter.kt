/*
 * Shows a horizontal calendar list of daily entries. The first row may use a wider "today" layout
 * and every other row uses a narrower layout. getDataViewType picks the layout,
 * onCreateDataViewHolder inflates the matching holder, and onBindDataViewHolder sizes each item
 * from the screen width before setting its text. A tap on either kind of item is first logged
 * through trackDayClick, then either opens the item's link or shows its toast text.
 */
package com.valsaro.minebex.message.messagecenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dovar.dtoast.c
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.message.R
import com.valsaro.minebex.message.messagecenter.model.BdDailyInfoData
import com.valsaro.beishop.bdbase.ScreenUtils
import com.valsaro.beishop.bdbase.UrlRouter

class CalendarAdapter(context: Context?,
                      datas: MutableList<BdDailyInfoData>?)
    : PageRecyclerViewAdapter<BdDailyInfoData>(context,
        datas) {

    /**
     * When true, position 0 is bound with the today layout. When false, every row uses the other
     * layout.
     */
    var hasTodayItem = true
    private val viewTypeToday = 1
    private val viewTypeOther = 0
    /**
     * These sizes are design units against a 750-unit-wide layout. Each is scaled by the screen
     * width over 750 at bind time.
     */
    private val designWidth = 750f
    private val timelineWidth = 294f
    private val dotSize = 80f
    private val dotMargin = 24f
    private val todayBlockHeight = 58f
    private val todayBlockBaseHeight = 190f
    private val bottomGap = 8f
    private val titleMargin = 24f
    private val todayWidth = 260f
    private val tomorrowWidth = 196f
    private val baseWidth = 750f
    private val itemMargin = 16f

    /**
     * The layout and the holder are chosen by the same viewType test, so a today view is always
     * wrapped in FirstHolder and any other view in OtherHolder.
     */
    override fun onCreateDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView = if (viewType == viewTypeToday) {
            LayoutInflater.from(context)
                    .inflate(R.layout.bd_message_calendar_adapter_item, parent, false)
        } else {
            LayoutInflater.from(context)
                    .inflate(R.layout.bd_message_calendar_adapter_item_other, parent, false)
        }
        return if (viewType == viewTypeToday) {
            FirstHolder(itemView)
        } else {
            OtherHolder(itemView)
        }
    }

    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // On a 1080-pixel-wide screen this is 1080 * 294 / 750 = 423. The next value subtracts 115
        // and 34 from it to leave 274, which sets the title heights and bottom margins below.
        val dotBottomDistanceDimen = (ScreenUtils.getScreenWidth(context)
                * (timelineWidth / designWidth)).toInt()
        // timeline height left after removing the dot and its margin
        val dotSizeDimen = (dotBottomDistanceDimen
                - (dotSize / timelineWidth * dotBottomDistanceDimen).toInt()
                - (dotBottomDistanceDimen * (dotMargin / timelineWidth)).toInt())
        if (holder is FirstHolder) {
            // The non-null assertion throws if the entry at this position is null.
            val bdDailyInfo = items[position]!!
            val layoutParams = holder.container?.layoutParams as LinearLayout.LayoutParams
            // On a 1080-pixel screen the width is 1080 * 260 / 750 = 374 and the right margin is
            // 1080 * 16 / 750 = 23.
            layoutParams.width = (screenWidth * (todayWidth / baseWidth)).toInt()
            layoutParams.rightMargin = (screenWidth * (itemMargin / baseWidth)).toInt()
            holder.container?.layoutParams = layoutParams

            // With the 274 example, the title block is 274 * 58 / 190 = 83 pixels tall and the
            // bottom margin set next is 274 * 8 / 190 = 11.
            val titleLayoutParams = holder.titleLayout.layoutParams as LinearLayout.LayoutParams
            titleLayoutParams.height = (dotSizeDimen.toFloat() * (todayBlockHeight
                    / todayBlockBaseHeight)).toInt()
            holder.titleLayout.layoutParams = titleLayoutParams
            val bottomLayoutParams = holder.bottomLayout.layoutParams as LinearLayout.LayoutParams
            bottomLayoutParams.bottomMargin = (dotSizeDimen.toFloat() * (bottomGap
                    / todayBlockBaseHeight)).toInt()
            holder.bottomLayout.layoutParams = bottomLayoutParams
            holder.timeView?.text = bdDailyInfo.time
            holder.descView?.text = bdDailyInfo.titleDesc
            // The arrow is shown only when a link exists, which matches handleItemClick navigating
            // only in that case.
            if (!TextUtils.isEmpty(bdDailyInfo.link)) {
                holder.arrowView?.visibility = View.VISIBLE
            } else
                holder.arrowView?.visibility = View.GONE
            holder.container?.setOnClickListener {
                trackDayClick(position)
                handleItemClick(bdDailyInfo)
            }
        } else if (holder is OtherHolder) {
            val layoutParams = holder.container?.layoutParams as LinearLayout.LayoutParams
            // This layout is narrower: 1080 * 196 / 750 = 282 pixels on a 1080-pixel screen, with
            // the same 23-pixel right margin.
            layoutParams.width = (screenWidth * (tomorrowWidth / baseWidth)).toInt()
            layoutParams.rightMargin = (screenWidth * (itemMargin / baseWidth)).toInt()
            holder.container?.layoutParams = layoutParams
            // Here the title and description text views take the 58/190 height and 8/190 bottom
            // margin that the today layout gives its containers.
            val titleParams = holder.titleView?.layoutParams as LinearLayout.LayoutParams
            titleParams.height = (dotSizeDimen.toFloat()
                    * (todayBlockHeight / todayBlockBaseHeight)).toInt()
            holder.titleView?.layoutParams = titleParams
            val descParams = holder.descView?.layoutParams as LinearLayout.LayoutParams
            descParams.bottomMargin = (dotSizeDimen.toFloat()
                    * (bottomGap / todayBlockBaseHeight)).toInt()
            holder.descView?.layoutParams = descParams
            val bdDailyInfo = items[position]!!
            holder.titleView?.text = bdDailyInfo.time
            holder.descView?.text = bdDailyInfo.titleDesc

            holder.container?.setOnClickListener {
                trackDayClick(position)
                handleItemClick(bdDailyInfo)
            }
        }
    }

    /**
     * A non-empty link wins and goes to UrlRouter.navigate. Otherwise toastInfo is passed to c.a
     * only if it is non-empty, so an item with neither does nothing on tap.
     */
    private fun handleItemClick(bdDailyInfo: BdDailyInfoData) {
        if (TextUtils.isEmpty(bdDailyInfo.link)) {
            if (!TextUtils.isEmpty(bdDailyInfo.toastInfo)) {
                c.a(context, bdDailyInfo.toastInfo)
            }
        } else {
            UrlRouter.navigate(context, bdDailyInfo.link)
        }
    }

    /**
     * Only position 0 can be the today type, and only while hasTodayItem is true. For example,
     * with hasTodayItem false, position 0 returns viewTypeOther.
     */
    override fun getDataViewType(position: Int): Int {
        return if (position == 0 && hasTodayItem) {
            viewTypeToday
        } else {
            viewTypeOther
        }
    }

    /**
     * titleLayout and bottomLayout are asserted non-null because binding resizes them without safe
     * calls.
     */
    class FirstHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<LinearLayout?>(
                R.id.ll_today)
        val titleLayout: LinearLayout = itemView.findViewById<LinearLayout>(
                R.id.ll_today_title)!!
        val bottomLayout: LinearLayout = itemView.findViewById<LinearLayout>(
                R.id.ll_today_bottom)!!
        val timeView = itemView.findViewById<TextView?>(
                R.id.tv_today_time)
        val descView = itemView.findViewById<TextView?>(
                R.id.tv_today_desc)
        val arrowView = itemView.findViewById<ImageView?>(R.id.iv_arrow)

    }

    class OtherHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<LinearLayout?>(
                R.id.ll_tomorrow)
        val titleView = itemView.findViewById<TextView?>(
                R.id.tv_tomorrow_title)
        val descView = itemView.findViewById<TextView?>(
                R.id.tv_tomorrow_desc)
    }

    companion object {
        /**
         * Sends one tracking event per tap, carrying a fixed router value and the position
         * captured at bind time.
         */
        private fun trackDayClick(position: Int) {
            val params = HashMap<String, Any>()
            params["router"] = "bd/message/home"
            params["position"] = position
            PageTracker.getInstance().trackEvent("消息中心_活动日历点击", params)
        }
    }
}
