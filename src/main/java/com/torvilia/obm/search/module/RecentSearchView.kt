/*
 * Records up to ten recent search keywords, newest first, persists them as JSON in encrypted
 * preferences under recently_search, and shows them as chips with a clear-history button. Calling
 * addKeyword updates memory and storage and marks the view stale, but nothing is redrawn until
 * refresh runs. Tapping a chip calls eventClick with RecentKeywordClickTrack and posts the keyword
 * as a RecentKeyword on the default EventBus.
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
class RecentSearchView(private var context: Context?, container: ViewGroup) {
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.search_recently_module, container, false)
    private val clearButton = rootView.findViewById<View>(R.id.search_clear_history)
    private val recentlyContainer = rootView.findViewById<ViewGroup>(R.id.recently_item_container)
    /**
     * Loaded once at construction; later changes go through addKeyword or clearHistory, which
     * write the same key back.
     */
    private var keywords: LinkedList<String> = JsonUtils.fromJson<LinkedList<String>>(PreferenceUtils.getEncryptedStringOrDefault(context, "recently_search", "[]"), object : TypeToken<LinkedList<String>>() {}.type)
    private var needsRefresh = true

    init {
        refresh()
    }

    fun refresh() {
        // Skips the rebuild unless addKeyword or clearHistory marked the list changed since the
        // last full build.
        if (!needsRefresh) return
        recentlyContainer.removeAllViews()
        if (keywords.isEmpty()) {
            hideView()
            return
        }
        keywords.forEach { keyword ->
            val view = LayoutInflater.from(context).inflate(R.layout.search_recently_item, recentlyContainer, false) as TextView
            val containerWidth = CommonUtil.getScreenWidth(context) - recentlyContainer.paddingStart
            // Width limit is half of screen width minus both container paddings, less 8dp, so two
            // chips can fit on one line.
            view.maxWidth = (containerWidth - recentlyContainer.paddingEnd) / 2 - CommonUtil.dpToPxAppContext(8f)
            view.text = keyword
            view.setOnClickListener(RecentKeywordClickListener(keyword, this))
            recentlyContainer.addView(view)
        }
        // click clear history
        clearButton.setOnClickListener {
            eventClick(RecentClearClickTrack)
            clearHistory(this)
        }
        showView()
        needsRefresh = false
    }

    fun addKeyword(searchKeyword: String) {
        // Dropping an existing copy first keeps entries unique and moves a repeated keyword to the
        // front.
        if (keywords.contains(searchKeyword)) keywords.remove(searchKeyword)
        // With ten entries and a new keyword, the last entry is dropped before insertion, e.g.
        // [k1..k10] plus x gives [x, k1..k9].
        if (keywords.size >= 10) keywords.removeLast()
        keywords.add(0, searchKeyword)
        PreferenceUtils.putEncryptedString(context, "recently_search", JsonUtils.toJson(keywords))
        // The chips stay stale until the caller invokes refresh.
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
         * Empties the list and the stored JSON, then forces a refresh that finds no keywords and
         * hides rootView.
         */
        fun clearHistory(view: RecentSearchView) {
            view.keywords.clear()
            PreferenceUtils.putEncryptedString(view.context, "recently_search", "[]")
            view.needsRefresh = true
            view.refresh()
        }
    }

    private class RecentKeywordClickListener(private val keyword: String, private val owner: RecentSearchView) : View.OnClickListener {
        override fun onClick(v: View?) {
            owner.eventClick(RecentKeywordClickTrack)
            EventBus.getDefault().post(RecentKeyword(keyword, 2))
        }
    }
}
