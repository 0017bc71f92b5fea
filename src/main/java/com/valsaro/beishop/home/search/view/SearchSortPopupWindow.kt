/*
 * Drop-down sort picker shown under an anchor view: a RecyclerView of sort options above a
 * tappable dimming shadow that fills the rest of the visible screen. Picking an option in
 * SearchSortPopupAdapter updates sortValue and, when a callback is set, reports it and closes the
 * window. Opening sizes the shadow, then fades it in while the option panel slides in. Closing
 * notifies the callback first, then fades out and slides up, and the real PopupWindow dismissal
 * runs only when the 100 ms fade-out ends. The callback must be set before any close, because
 * dismiss reads it with !!.
 */
package com.valsaro.beishop.home.search.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.search.adapter.viewholder.SearchSortPopupAdapter

/**
 * 搜索页排序 PopupWindow
 */
class SearchSortPopupWindow(private val context: Context, var anchorView: View, var sortValue: String) : PopupWindow() {

    /**
     * Panel that holds the option list; the enter and exit slide animations run on it, not on the
     * whole window.
     */
    private lateinit var mainLayout: View
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: SearchSortPopupAdapter

    private lateinit var shadowView: View

    var callback: SortCallback? = null

    /**
     * Both are reset to -1 on each showAsDropDown so that the next update call records its x and
     * y.
     */
    private var offsetX = -1  // 弹窗 x 偏移量
    private var offsetY = -1  // 弹窗 y 偏移量

    private lateinit var enterAnimation: Animation
    private lateinit var exitAnimation: Animation
    private lateinit var fadeInAnimator: ObjectAnimator
    private lateinit var fadeOutAnimator: ObjectAnimator

    /**
     * Builds the content view, window flags and all four animations once; shadowView is looked up
     * before the animators that target its alpha are created.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.search_header_sort_popup_window, null, false)
        mainLayout = view.findViewById(R.id.rl_main)
        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = SearchSortPopupAdapter(sortValue)
        // Adapter selections are routed to onSortSelected.
        adapter.listener = object : SearchSortPopupAdapter.OnItemSelectedListener {
            override fun onItemSelected(sortKey: String) {
                onSortSelected(sortKey)
            }
        }
        recyclerView.adapter = adapter
        shadowView = view.findViewById(R.id.shadow)
        shadowView.setOnClickListener { v -> this@SearchSortPopupWindow.onShadowClicked(v) }
        contentView = view

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 0 turns off the window's own animation, so only the view animations started in
        // showAsDropDown and dismiss play.
        animationStyle = 0

        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.search_push_top_in)
        enterAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // If an earlier fade-out left the shadow at alpha 0, the shadow is made opaque
                // again once the slide-in ends.
                if (shadowView.alpha == 0.0f) {
                    shadowView.alpha = 1.0f
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}
        })
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.search_push_top_out)
        fadeInAnimator = ObjectAnimator.ofFloat(shadowView, "alpha", 0.0f, 1.0f)
        fadeInAnimator.setDuration(100)
        fadeOutAnimator = ObjectAnimator.ofFloat(shadowView, "alpha", 1.0f, 0.0f)
        fadeOutAnimator.setDuration(100)
        fadeOutAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The window is actually removed only here, after the fade-out finishes; any exception
            // from that removal is printed and dropped.
            override fun onAnimationEnd(animation: Animator) {
                try {
                    super@SearchSortPopupWindow.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * The key is stored even with no callback, but it is reported and the window closed only when
     * a callback is set.
     */
    private fun onSortSelected(sortKey: String) {
        sortValue = sortKey
        callback?.let {
            it.onSortSelected(sortValue)
            dismiss()
        }
    }

    private fun onShadowClicked(view: View) {
        dismiss()
    }

    /**
     * The shadow height is the space from the anchor's bottom to the bottom of the visible frame:
     * frame bottom 1920, anchor top 200 and anchor height 100 give 1620. The y offset of -1 pulls
     * the window up one pixel over the anchor.
     */
    override fun showAsDropDown(anchor: View) {
        offsetX = -1
        offsetY = -1
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val rect = Rect()
        anchor.getWindowVisibleDisplayFrame(rect)
        val viewHeight = rect.bottom - location[1] - anchor.height
        shadowView.layoutParams.height = viewHeight
        super.showAsDropDown(anchor, 0, -1)
        fadeInAnimator.start()
        mainLayout.startAnimation(enterAnimation)
    }

    /**
     * The callback hears of the close at once, while the window stays on screen until
     * fadeOutAnimator ends.
     */
    override fun dismiss() {
        callback!!.onPopupDismissed()
        fadeOutAnimator.start()
        mainLayout.startAnimation(exitAnimation)
    }

    /**
     * Only the first x and y after each show are kept; later calls still move the window normally.
     */
    override fun update(x: Int, y: Int, width: Int, height: Int, force: Boolean) {
        if (offsetX == -1 && offsetY == -1) {
            offsetX = x
            offsetY = y
        }
        super.update(x, y, width, height, force)
    }

    interface SortCallback {
        /**
         * 弹窗打开回调
         */
        fun onPopupShown()

        /**
         * 选择排序回调
         */
        fun onSortSelected(sortValue: String)

        /**
         * 弹窗关闭回调
         */
        fun onPopupDismissed()
    }
}
