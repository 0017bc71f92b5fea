/*
 * Builds a hot-search block that starts hidden, requests the popular keyword list once during
 * construction and, only on a successful non-empty result, fills its container with one ranked row
 * per keyword and becomes visible. The first three rows show an icon and later rows show their
 * 1-based rank as text. Tapping a row calls eventClick with HotKeywordClickTrack and posts the
 * keyword as a RecentKeyword on the default EventBus, so the search itself is left to that event's
 * subscribers.
 */
package com.torvilia.obm.search.module

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torvilia.obm.search.R
import com.torvilia.obm.search.model.HotSearchModel
import com.torvilia.obm.search.recent.RecentKeyword
import com.torvilia.obm.search.request.GetHotSearchListRequest
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.beishop.bdbase.extension.eventClick
import de.greenrobot.event.EventBus

/**
 * 热门搜索模块
 *
 * 请求热门搜索词并展示。
 */
class HotSearchView(context: Context?, container: ViewGroup) {
    private var context: Context? = context
    /**
     * attachToRoot is false, so container only supplies layout params and rootView must be added
     * to a parent by the caller.
     */
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.search_hot_module, container, false)
    private val itemContainer = rootView.findViewById<ViewGroup>(R.id.search_hot_container)

    // stays hidden until hot keywords are loaded
    init {
        hide()
        val request = GetHotSearchListRequest()
        request.setRequestListener(object : ResultCallback<HotSearchModel?> {
            override fun onSuccess(data: HotSearchModel?) {
                // A response whose success flag is false is treated the same as a null one.
                val data = data?.takeIf { it.success }?.data?.popularSearchList
                // Null or empty lists return before removeAllViews, so the block keeps its current
                // state, which is hidden right after init.
                if (data.isNullOrEmpty()) return
                itemContainer.removeAllViews()
                data.forEachIndexed { index, keyword ->
                    val view = LayoutInflater.from(context).inflate(R.layout.search_hot_item, itemContainer, false)
                    val icon = view.findViewById<ImageView>(R.id.search_serial_icon)
                    val number = view.findViewById<TextView>(R.id.search_serial_number)
                    val text = view.findViewById<TextView>(R.id.search_hot_keyword)
                    // Indices 0 to 2 get an icon; from index 3 on the number text shows index + 1,
                    // e.g. index 3 shows 4.
                    if (index == 0 || index == 1 || index == 2) {
                        icon.visibility = View.VISIBLE
                        number.visibility = View.GONE
                    } else {
                        icon.visibility = View.GONE
                        number.visibility = View.VISIBLE
                    }
                    when(index) {
                        0 -> icon.setImageResource(R.drawable.search_ic_number_one)
                        1 -> icon.setImageResource(R.drawable.search_ic_number_two)
                        2 -> icon.setImageResource(R.drawable.search_ic_number_three)
                        else -> number.text = (index + 1).toString()
                    }
                    text.text = keyword
                    view.setOnClickListener(HotKeywordClickListener(keyword, this@HotSearchView))
                    itemContainer.addView(view)
                }
                rootView.visibility = View.VISIBLE
            }

            override fun onError(e: Exception?) {
                e?.printStackTrace()
                hide()
            }

            override fun onComplete() {}
        })
        // The listener is set before the request is passed here, so it is in place for any
        // callback this call leads to.
        ApiBlockChecker.checkBlocked(request)
    }

    private fun hide() {
        rootView.visibility = View.GONE
    }

    private class HotKeywordClickListener(private val keyword: String, private val owner: HotSearchView) : View.OnClickListener {
        override fun onClick(v: View?) {
            owner.eventClick(HotKeywordClickTrack)
            EventBus.getDefault().post(RecentKeyword(keyword, 3))
        }
    }
}
