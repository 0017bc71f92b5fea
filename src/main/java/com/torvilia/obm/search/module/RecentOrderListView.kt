/*
 * Keeps a most-recent-first list of up to ten search keywords, read from and written to encrypted
 * preferences under recently_search_order_list, and draws them as tappable chips with a clear
 * button. addKeyword changes only the list, storage and needsRefresh; the chips are rebuilt on the
 * next refresh, which does nothing while the flag is false. A chip tap posts its keyword as a
 * RecentKeyword on the default EventBus.
 */
package com.torvilia.obm.search.module

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvilia.obm.search.R
import com.torvilia.obm.search.recent.RecentKeyword
import com.google.gson.reflect.TypeToken
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.core.JsonUtils
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.extension.eventClick
import de.greenrobot.event.EventBus
import java.util.LinkedList

/**
 * 最近搜索模块
 *
 * 记录搜索词，并且持久化存储
 */
class RecentOrderListView(private var context: Context?, container: ViewGroup) {
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.search_recently_module, container, false)
    private val clearButton = rootView.findViewById<View>(R.id.search_clear_history)
    private val recentlyContainer = rootView.findViewById<ViewGroup>(R.id.recently_item_container)
    /**
     * When nothing is stored the default [] parses to an empty list, so the first refresh hides
     * the block.
     */
    private var keywords: LinkedList<String> = JsonUtils.fromJson<LinkedList<String>>(PreferenceUtils.getEncryptedStringOrDefault(context, "recently_search_order_list", "[]"), object : TypeToken<LinkedList<String>>() {}.type)
    private var needsRefresh = true

    init {
        refresh()
    }

    fun refresh() {
        // The flag starts true so the refresh from init always builds; addKeyword and clearHistory
        // set it again.
        if (!needsRefresh) return
        recentlyContainer.removeAllViews()
        if (keywords.isEmpty()) {
            hideView()
            return
        }
        keywords.forEach { keyword ->
            val view = LayoutInflater.from(context).inflate(R.layout.search_recently_item, recentlyContainer, false) as TextView
            val containerWidth = CommonUtil.getScreenWidth(context) - recentlyContainer.paddingStart
            // Each chip is capped at half the container's inner width minus 8dp, e.g. a 1080px
            // screen with 40px padding on each side gives (1040 - 40) / 2 = 500px before the 8dp
            // is taken off.
            view.maxWidth = (containerWidth - recentlyContainer.paddingEnd) / 2 - CommonUtil.dpToPxAppContext(8f)
            view.text = keyword
            view.setOnClickListener(RecentOrderKeywordClickListener(keyword, this))
            recentlyContainer.addView(view)
        }
        // click clear history
        clearButton.setOnClickListener {
            eventClick(RecentOrderClearClickTrack)
            clearHistory(this)
        }
        showView()
        // The empty-list path returns before this line, so the flag stays true there and the next
        // refresh rebuilds again.
        needsRefresh = false
    }

    fun addKeyword(searchKeyword: String) {
        // A repeated keyword is moved to the front instead of stored twice, e.g. adding c to [a,
        // b, c] gives [c, a, b].
        if (keywords.contains(searchKeyword)) keywords.remove(searchKeyword)
        // Trimming happens after any duplicate is removed, so a list of ten drops its last, oldest
        // entry and stays at ten.
        if (keywords.size >= 10) keywords.removeLast()
        keywords.add(0, searchKeyword)
        PreferenceUtils.putEncryptedString(context, "recently_search_order_list", JsonUtils.toJson(keywords))
        needsRefresh = true
    }

    private fun hideView() {
        rootView.visibility = View.GONE
    }

    private fun showView() {
        rootView.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Forcing needsRefresh before refresh makes the rebuild run, and with the list now empty
         * it hides the whole block.
         */
        fun clearHistory(view: RecentOrderListView) {
            view.keywords.clear()
            PreferenceUtils.putEncryptedString(view.context, "recently_search_order_list", "[]")
            view.needsRefresh = true
            view.refresh()
        }
    }

    private class RecentOrderKeywordClickListener(private val keyword: String, private val owner: RecentOrderListView) : View.OnClickListener {
        override fun onClick(v: View?) {
            owner.eventClick(RecentOrderKeywordClickTrack)
            EventBus.getDefault().post(RecentKeyword(keyword, 2))
        }
    }
}
