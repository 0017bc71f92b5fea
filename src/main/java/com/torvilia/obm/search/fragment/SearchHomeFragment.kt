/*
 * Shows the main search page. In onViewCreated it adds a recent-search module and a hot-search
 * module to the content container and wires the cancel, touch and editor-search handlers.
 * performSearch records the keyword in the recent module and hands it to the result fragment
 * returned by the hosting SearchActivity's findFragment. The fragment registers with EventBus in
 * onViewCreated and unregisters in onDestroyView. Only while its view exists can keyword events
 * refill the box and search again, or just add to the recent list.
 */
package com.torvilia.obm.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.torvilia.obm.search.R
import com.torvilia.obm.search.SearchActivity
import com.torvilia.obm.search.module.HotSearchView
import com.torvilia.obm.search.module.RecentSearchView
import com.torvilia.obm.search.recent.RecentKeyword
import com.torvilia.obm.search.recent.SearchRecentlyEvent
import com.dovar.dtoast.c
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.beishop.bdbase.extension.eventClick
import de.greenrobot.event.EventBus

@TrackingConfig(name = "搜索页")
class SearchHomeFragment : SearchBaseFragment() {

    /**
     * Stays null when the fragment has no arguments, and assigning it in onViewCreated then clears
     * the box's hint.
     */
    private var defaultHint: String? = null

    private lateinit var recentlyModule: RecentSearchView

    private lateinit var searchHotModule: HotSearchView

    private lateinit var fragmentContainer: View

    private lateinit var searchEditText: EditText

    private lateinit var cancel: View

    private lateinit var contentContainer: ViewGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mFragmentView = inflater.inflate(R.layout.fragment_search_home, container, false)
        return mFragmentView
    }

    override fun getSearchEditText(): EditText {
        return searchEditText
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // The fallback text is used when the key is missing or maps to null.
            defaultHint = it.getString("default_search_content", "搜索你感兴趣的商品")
        }
        fragmentContainer = findViewById(R.id.fragment_container)
        cancel = findViewById(R.id.tv_cancel)
        searchEditText = findViewById(R.id.search_edit_view) as EditText
        searchEditText.hint = defaultHint

        contentContainer = findViewById(R.id.search_content_container) as ViewGroup

        recentlyModule = RecentSearchView(context, contentContainer)
        searchHotModule = HotSearchView(context, contentContainer)

        contentContainer.addView(recentlyModule.rootView)
        contentContainer.addView(searchHotModule.rootView)

        cancel.visibility = View.VISIBLE
        cancel.setOnClickListener {
            eventClick { "e_name" to "取消按钮点击" }
            activity?.onBackPressed()
        }

        // Returning false leaves the touch unconsumed, so the container's normal touch handling
        // still runs after the keyboard is hidden.
        fragmentContainer.setOnTouchListener { v, event ->
            hideKeyboard()
            false
        }

        showKeyboardDelayed()

        searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                performSearch()
            }
            // Returns true for every action, not just search, so all editor actions from this box
            // are consumed here.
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
        // Only an exact empty string is rejected, so whitespace-only text such as two spaces is
        // still recorded and searched.
        if (keyword.isEmpty()) {
            c.a(context, "搜索关键词不能为空")
            return
        }
        recentlyModule.addKeyword(keyword)

        val args = Bundle()
        args.putString("analyse_target", "obm/search/result")
        hideKeyboard()
        // If the host is not a SearchActivity or findFragment returns another type, the as? casts
        // yield null and the search call is skipped.
        val instance =
            (activity as? SearchActivity)?.findFragment(
                SearchResultFragment::class.java.name,
                args
            ) as? SearchResultFragment
        instance?.search(keyword)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible again reloads the recent list, reopens the keyboard after the delay and
        // puts the cursor after the last character.
        if (!hidden) {
            recentlyModule.refresh()
            showKeyboardDelayed()
            searchEditText.setSelection(searchEditText.text.length)
        }
    }

    fun onEventMainThread(searchEvent: RecentKeyword) {
        // setText fills the box first because performSearch reads the keyword from the box, not
        // from the event.
        searchEditText.setText(searchEvent.searchKeyword)
        performSearch()
    }

    fun onEventMainThread(searchRecentlyEvent: SearchRecentlyEvent) {
        searchRecentlyEvent.searchKeyword?.let { recentlyModule.addKeyword(it) }
    }
}
