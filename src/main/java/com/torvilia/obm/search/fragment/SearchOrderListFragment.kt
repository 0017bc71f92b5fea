/*
 * Shows the order search page with the same keyboard, touch, editor and EventBus handling as the
 * main search page, but only the recent-order module is added to the content container. Cancel
 * steps back through SearchOrderListActivity.currentTab. At 0 it leaves through onBackPressed;
 * otherwise it lowers the tab and asks the activity for the order result fragment. performSearch
 * writes the analytics target and keyword into this fragment's own arguments and records the
 * keyword. It then passes those same arguments to findFragment and calls search on the returned
 * result fragment.
 */
package com.torvilia.obm.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.torvilia.obm.search.R
import com.torvilia.obm.search.SearchOrderListActivity
import com.torvilia.obm.search.module.HotSearchView
import com.torvilia.obm.search.module.RecentOrderListView
import com.torvilia.obm.search.recent.RecentKeyword
import com.torvilia.obm.search.recent.SearchRecentlyEvent
import com.dovar.dtoast.c
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.keyboard.KeyboardHelper
import de.greenrobot.event.EventBus

@TrackingConfig(name = "搜索订单页")
class SearchOrderListFragment : SearchBaseFragment() {

    private var defaultHint: String? = null

    private lateinit var recentlyModule: RecentOrderListView
    private lateinit var searchHotModule: HotSearchView

    private lateinit var fragmentContainer: View
    private lateinit var searchEditText: EditText
    private lateinit var cancel: View
    private lateinit var contentContainer: ViewGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mFragmentView = inflater.inflate(R.layout.fragment_search_order_list, container, false)
        return mFragmentView
    }

    override fun getSearchEditText(): EditText {
        return searchEditText
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // The order-search fallback hint is used when the key is missing or maps to null.
            // Without arguments the hint stays null and clears the box's hint.
            defaultHint = it.getString("default_search_content", "订单号/商品标题/收件人姓名/手机号")
        }

        fragmentContainer = findViewById(R.id.fragment_container)
        cancel = findViewById(R.id.tv_cancel)
        searchEditText = findViewById(R.id.search_edit_view) as EditText
        searchEditText.hint = defaultHint
        contentContainer = findViewById(R.id.search_content_container) as ViewGroup

        recentlyModule = RecentOrderListView(context, contentContainer)
        searchHotModule = HotSearchView(context, contentContainer)

        contentContainer.addView(recentlyModule.rootView)

        cancel.visibility = View.VISIBLE
        cancel.setOnClickListener {
            eventClick { "e_name" to "取消按钮点击" }
            // currentTab lives on the activity class rather than an instance. For example, from 2
            // one tap leaves 1 and stays here, a second tap leaves 0, and a third backs out.
            if (SearchOrderListActivity.currentTab == 0) {
                activity?.onBackPressed()
            } else {
                SearchOrderListActivity.currentTab -= 1
                (activity as? SearchOrderListActivity)?.findFragment(
                    BdSearchResultOrderListFragment::class.java.name,
                    null
                )

            }
            // The keyboard is hidden through the cancel view in both branches, whether the page is
            // left or kept.
            KeyboardHelper.hideKeyboard(cancel)
        }
        fragmentContainer.setOnTouchListener { v, event ->
            hideKeyboard()
            false
        }

        showKeyboardDelayed()

        searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                performSearch()
            }
            return@setOnEditorActionListener true
        }
        searchEditText.setOnClickListener {
            eventClick { "e_name" to "搜索框点击" }
            searchEditText.isCursorVisible = true
        }

        EventBus.getDefault().register(this)
    }

    private fun performSearch() {
        val keyword = searchEditText.text.toString()
        if (keyword.isEmpty()) {
            c.a(context, "搜索关键词不能为空")
            return
        }
        recentlyModule.addKeyword(keyword)
        // These writes change this fragment's own bundle, so the target and last keyword stay in
        // it across searches. With no arguments both writes are skipped and findFragment receives
        // null.
        arguments?.putString("analyse_target", "obm/search/resultorderlist")
        arguments?.putString("key_word", keyword)
        hideKeyboard()
        // If the host is not a SearchOrderListActivity or the returned fragment has another type,
        // the as? casts give null and no search runs.
        val instance =
            (activity as? SearchOrderListActivity)?.findFragment(
                BdSearchResultOrderListFragment::class.java.name,
                arguments
            ) as? BdSearchResultOrderListFragment
        instance?.search(keyword)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * On becoming visible again it reloads the recent-order list, reopens the keyboard after the
     * delay and moves the cursor to the end of the text.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            recentlyModule.refresh()
            showKeyboardDelayed()
            searchEditText.setSelection(searchEditText.text.length)
        }
    }

    /**
     * onEventMainThread handlers are delivered on the main thread by EventBus, so updating the
     * edit text here is allowed. The text is set before performSearch because it reads the box.
     */
    fun onEventMainThread(searchEvent: RecentKeyword) {
        searchEditText.setText(searchEvent.searchKeyword)
        performSearch()
    }

    fun onEventMainThread(searchRecentlyEvent: SearchRecentlyEvent) {
        // Null keywords are ignored, and other keywords go into the recent-order list without
        // starting a search.
        searchRecentlyEvent.searchKeyword?.let { recentlyModule.addKeyword(it) }
    }

}
