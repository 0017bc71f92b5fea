package com.valsaro.beishop.home.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.home.home.model.TimeSlotModel

/**
 * 时间段tab: one tab (time over sub text) per time slot; the selected tab gets the top background.
 * A strip attached to another shows that strip's slots, and its selection mirrors the other's.
 */
class PagerSlidingTimeSlotTabStrip @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface TabSelectedListener {
        fun onTabSelected(position: Int, view: View?)
    }

    /**
     * One child per slot, in slot order; a tab's position is its child index.
     */
    private val tabsContainer = LinearLayout(context)
    private var timeSlots: List<TimeSlotModel> = emptyList()
    private var tabTopBackground = 0
    private var listener: TabSelectedListener? = null
    /** The strip whose slots this one shows; with forwardClicks its taps select there. */
    private var source: PagerSlidingTimeSlotTabStrip? = null
    private var forwardClicks = false
    /** The strip that mirrors this one's selection. */
    private var attached: PagerSlidingTimeSlotTabStrip? = null
    @JvmField
    var mCurrentPosition = 0

    init {
        isHorizontalScrollBarEnabled = false
        addView(tabsContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Setters do not rebuild the tabs; call notifyDataSetChanged afterwards.
     */
    fun setTimeSlots(slots: List<TimeSlotModel>) {
        timeSlots = slots
    }

    fun setTabTopBackground(resId: Int) {
        tabTopBackground = resId
    }

    fun setTabSelectedListener(listener: TabSelectedListener) {
        this.listener = listener
    }

    fun setAttachedTabStrip(strip: PagerSlidingTimeSlotTabStrip) {
        attached = strip
    }

    /**
     * The source's slots are read only in notifyDataSetChanged, so a change there needs a notify
     * on this strip too.
     */
    fun attachTo(strip: PagerSlidingTimeSlotTabStrip, forwardClicks: Boolean) {
        source = strip
        this.forwardClicks = forwardClicks
    }

    fun notifyDataSetChanged() {
        tabsContainer.removeAllViews()
        (source?.timeSlots ?: timeSlots).forEachIndexed { position, slot ->
            val tab = LinearLayout(context)
            tab.orientation = LinearLayout.VERTICAL
            tab.gravity = Gravity.CENTER
            tab.setPadding(BeidianUtils.dpToPx(14f), BeidianUtils.dpToPx(6f), BeidianUtils.dpToPx(14f), BeidianUtils.dpToPx(6f))
            val time = TextView(context)
            time.text = slot.mTimeDesc
            time.textSize = 16f
            time.typeface = Typeface.DEFAULT_BOLD
            tab.addView(time)
            val sub = TextView(context)
            sub.text = slot.mSubDesc
            sub.textSize = 11f
            tab.addView(sub)
            tab.setOnClickListener { onTabClick(position, it) }
            tabsContainer.addView(tab, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
        updateTabStyles()
    }

    private fun onTabClick(position: Int, view: View) {
        // With forwardClicks the source selects and notifies its own listener; this strip follows
        // only if it is the source's attached strip.
        val owner = if (forwardClicks) source ?: this else this
        owner.selectTab(position)
        owner.listener?.onTabSelected(position, view)
    }

    /** Selects without notifying the listener; an index outside the tabs selects the first. */
    fun selectTab(position: Int) {
        // An index out of range, including any index when there are no tabs, selects 0.
        mCurrentPosition = if (position in 0 until tabsContainer.childCount) position else 0
        updateTabStyles()
        scrollToTab(mCurrentPosition, 0)
        // The mirror gets the same index without a range check, a scroll or its listener, so two
        // strips attached to each other do not call back and forth.
        attached?.let {
            it.mCurrentPosition = mCurrentPosition
            it.updateTabStyles()
        }
    }

    fun scrollToTab(position: Int, offset: Int) {
        val tab = tabsContainer.getChildAt(position) ?: return
        // Posted so the widths are laid out. The tab is centred: left 300, tab width 100, strip
        // width 400 scrolls to 150.
        post { smoothScrollTo(tab.left - (width - tab.width) / 2 + offset, 0) }
    }

    private fun updateTabStyles() {
        for (i in 0 until tabsContainer.childCount) {
            val tab = tabsContainer.getChildAt(i) as LinearLayout
            val selected = i == mCurrentPosition
            tab.setBackgroundResource(if (selected) tabTopBackground else 0)
            // White text only when a top background is set; otherwise the selected tab keeps the
            // normal colour.
            val color = if (selected && tabTopBackground != 0) Color.WHITE else Color.parseColor("#333333")
            for (j in 0 until tab.childCount) (tab.getChildAt(j) as TextView).setTextColor(color)
        }
    }
}
