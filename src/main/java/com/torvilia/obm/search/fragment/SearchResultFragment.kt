/*
 * Shows paged search results for a keyword in a two-column grid. search() resets the shared paging
 * flags and requests item page 1. The adapter's load-more helper then reads those flags to choose
 * the next request: more item pages, then material pages appended below the items, or, when the
 * item search came back empty, recommendation pages under a no-result card. Item and material
 * responses go to separate handlers that append to the adapter, and failures go to
 * updateEmptyState. ObmItemDecoration spaces each row by view type, using section start positions
 * it records while laying out.
 */
package com.torvilia.obm.search.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.search.R
import com.torvilia.obm.search.SearchActivity
import com.torvilia.obm.search.adapter.SearchResultAdapter
import com.torvilia.obm.search.model.RecommendResult
import com.torvilia.obm.search.model.RecommendTitleModel
import com.torvilia.obm.search.model.SearchEmptyModel
import com.torvilia.obm.search.model.SearchMaterialTitle
import com.torvilia.obm.search.model.SearchResultModel
import com.torvilia.obm.search.request.GetRecommendRequest
import com.torvilia.obm.search.request.SearchExecuteRequest
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.valsaro.minebex.ViewProviderHolder
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.recyclerview.layout.LayoutPositionUtils
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.ToastUtils
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseFragment
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.extension.eventClick

/**
 * 搜索结果页面
 */
@TrackingConfig(name = "搜索结果页")
class SearchResultFragment : BdBaseFragment() {

    private lateinit var fragmentContainer: View
    private lateinit var backView: View
    private lateinit var searchTextView: TextView
    private lateinit var emptyView: EmptyView
    private var adapter: SearchResultAdapter? = null
    private lateinit var searchResultList: RecyclerView
    /**
     * Last item page the server reported; load-more asks for itemPage + 1. materialPage starts at
     * 0, so the first material request is for page 1.
     */
    private var itemPage = 1
    private var materialPage = 0
    /**
     * Starts false, but resetPaging sets it to true before each new search. While it is true,
     * load-more requests item pages instead of material pages.
     */
    private var hasNextItemPage = false
    private var hasMoreMaterial = true
    private var keyword = ""
    /**
     * Set only when a first item page arrives with a non-empty list. It switches load-more between
     * search paging and recommendation paging.
     */
    private var hasItemResults: Boolean = false
    // 记录推荐标签页加载到第几页
    private var recommendPage: Int = 1
    // 无搜索结果时会展示商品推荐模块，此数据是否有更多
    private var canLoadRecommend = true
    // 商品开始位置
    private var itemStartPosition = 0
    // 素材开始位置
    private var materialStartPosition = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The inflated layout is kept in the base-class field mFragmentView and returned from it.
        mFragmentView = inflater.inflate(R.layout.fragment_search_result, container, false)
        return mFragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentContainer = findViewById(R.id.fragment_container)
        backView = findViewById(R.id.search_back)
        searchTextView = findViewById(R.id.search_edit_view) as TextView
        searchTextView.setOnClickListener {
            eventClick {
                "e_name" to "搜索框点击"
            }
            // If the host is not a SearchActivity, the safe cast yields null and the tap does
            // nothing beyond the tracking event.
            val searchActivity = activity as? SearchActivity
            searchActivity?.findFragment(SearchHomeFragment::class.java.name, null)
        }
        backView.setOnClickListener {
            eventClick {
                "e_name" to "返回按钮点击"
            }
            activity?.onBackPressed()
        }
        emptyView = findViewById(R.id.empty_view) as EmptyView
        searchResultList = findViewById(R.id.search_result_list) as RecyclerView
        // Two spans; the left and right margins of grid cells are chosen by ObmItemDecoration from
        // position parity.
        searchResultList.layoutManager = GridLayoutManager(context, 2)
        //适配器
        adapter = SearchResultAdapter(requireContext(), arrayListOf())
        adapter?.setLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper() {
            // Example: items are shown, hasNextItemPage is false and hasMoreMaterial is true, so
            // this returns true and scrolling keeps loading material.
            override fun canLoadMore(): Boolean {
                // 当前有搜索结果
                if (hasItemResults) {
                    return hasNextItemPage || hasMoreMaterial
                } else {
                    // 无搜索结果，加载推荐
                    return canLoadRecommend
                }
            }

            override fun onLoadMore() {
                // Item pages are exhausted before any material page is requested.
                if (hasItemResults) {
                    if (hasNextItemPage) {
                        runSearch(itemPage + 1, "item")
                    } else {
                        runSearch(materialPage + 1, "material")
                    }
                } else {
                    // 推荐
                    loadRecommend(recommendPage + 1)
                }
            }
        })
        adapter?.setFooterListener(object : ViewProviderHolder.ViewProvider {
            override fun createView(context: Context?, parent: ViewGroup?): View {
                // The footer is given the full screen width and wrap-content height.
                val footer = LayoutInflater.from(activity).inflate(R.layout.search_footer, null)
                val lp = ViewGroup.LayoutParams(CommonUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT)
                footer.layoutParams = lp
                return footer
            }

            override fun isAvailable(): Boolean = true
        })
        searchResultList.adapter = adapter
        searchResultList.addItemDecoration(ObmItemDecoration())
        // The loading state stays until the first item response hides emptyView or shows the
        // load-failed view.
        emptyView.showLoading()
    }

    /**
     * Clears item and material state only; recommendPage is set back to 1 separately, just before
     * the first recommendation load.
     */
    private fun resetPaging() {
        itemPage = 1
        materialPage = 0
        hasNextItemPage = true
        hasItemResults = false
        hasMoreMaterial = true
        itemStartPosition = 0
        materialStartPosition = 0
    }

    /**
     * Also used by the retry listener in updateEmptyState, which re-runs the current keyword from
     * page 1.
     */
    fun search(keyword: String) {
        emptyView.showLoading()
        this.keyword = keyword
        searchTextView.text = this.keyword
        resetPaging()
        runSearch(1, "item")
    }

    private fun runSearch(page: Int, searchType: String) {
        // Both item and material requests use 20 per page; searchType decides which handler parses
        // the response.
        val request = SearchExecuteRequest()
                .setPage(page)
                .setPageSize(20)
                .setScene("home")
                .setSearchType(searchType)
                .setKeyWord(keyword)
        request.setRequestListener(object : ResultCallback<SearchResultModel> {
            override fun onComplete() {
                // Ends the adapter's load-more state whether the request succeeded or failed.
                adapter?.onLoadComplete()
                dismissLoadingDialog()
            }

            override fun onSuccess(model: SearchResultModel?) {
                if (TextUtils.equals(searchType, "item")) {
                    handleItemResult(model)
                } else {
                    handleMaterialResult(model)
                }
            }

            override fun onError(e: Exception?) {
                e?.printStackTrace()
                // A failed later item page or any material page keeps the list and shows the
                // adapter's failure footer; only a failed first item page shows the full-page retry.
                updateEmptyState(page > 1 || !TextUtils.equals(searchType, "item"))
            }
        })
        ApiBlockChecker.checkBlocked(request)
    }

    private fun handleItemResult(model: SearchResultModel?) {
        if (model != null && model.success) {
            val result = model.data
            result?.run {
                // The server may report the first page as 0 or 1; either replaces the list while no
                // items are shown yet, so a page 1 after page 0 is appended.
                if (!hasItemResults && (currentPage == 1 || currentPage == 0)) {
                    hasItemResults = result.itemList?.isNotEmpty() == true
                    if (hasItemResults) {
                        adapter?.clearItems()
                        adapter?.addAll(result.itemList)
                        // Posted so the check runs after the new items are laid out. Example: 6
                        // items with last visible index 5 gives 6 <= 6, so the screen is not full
                        // and material page 1 is requested at once.
                        searchResultList.post {
                            // 第一页数据不足以填满屏幕，同时加载素材。
                            if ((searchResultList.layoutManager?.itemCount ?: 0) <= LayoutPositionUtils.getLastVisiblePosition(searchResultList.layoutManager) + 1) {
                                runSearch(materialPage + 1, "material")
                            }
                        }
                    } else {
                        // An empty first page replaces the list with a prompt card carrying the
                        // server's noResultPrompt, then recommendation page 1 is requested.
                        val emptyModel = SearchEmptyModel(result.noResultPrompt)
                        adapter?.clearItems()
                        adapter?.addItem(emptyModel)
                        // 请求推荐
                        recommendPage = 1
                        loadRecommend(recommendPage)
                    }
                    // Removes the footer provider that was set in onViewCreated.
                    adapter?.setFooterListener(null)
                } else {
                    if (result.itemList?.isNotEmpty() == true) {
                        adapter?.addAll(result.itemList)
                    }
                }

                // Updated after every successful response, whether the page replaced the list or
                // was appended.
                hasNextItemPage = result.hasNextPage
                itemPage = result.currentPage
            }
            // Hidden on any success, even when data is null.
            emptyView.visibility = View.GONE
        } else {
            ToastUtils.show(model?.message)
            // A missing page counts as 0, so the full-page retry is shown; for example, a failed
            // page 2 gets the adapter's failure footer instead.
            val currentPage = model?.data?.currentPage ?: 0
            updateEmptyState(currentPage > 1)
        }
    }

    private fun handleMaterialResult(model: SearchResultModel?) {
        if (model != null && model.success) {
            val result = model.data
            result?.run {
                // A non-empty first material page is preceded by a title holding the keyword. An
                // empty first page stops material loading.
                if (result.currentPage == 1) {
                    if (result.materialList?.isNotEmpty() == true) {
                        // 添加标题
                        val titleModel = SearchMaterialTitle(keyword)
                        adapter?.addItem(titleModel)
                        adapter?.addAll(result.materialList)

                        hasMoreMaterial = result.hasNextPage
                    } else {
                        hasMoreMaterial = false
                    }
                } else {
                    if (result.materialList?.isNotEmpty() == true) {
                        adapter?.addAll(result.materialList)
                    }

                    hasMoreMaterial = result.hasNextPage
                }
                // Stored so the next material request asks for currentPage + 1.
                materialPage = result.currentPage
            }
        } else {
            // Material pages only load after items are shown, so a failure keeps the list and
            // marks the footer as failed.
            updateEmptyState(true)
        }
    }

    /**
     * hasResult true means content is already on screen and only the footer should report the
     * failure.
     */
    private fun updateEmptyState(hasResult: Boolean) {
        if (hasResult) {
            adapter?.onLoadFailed()
        } else {
            emptyView.showLoadFailed(View.OnClickListener { search(keyword) })
        }
    }

    /**
     * 同一页面下滑，加载推荐模块
     */
    private fun loadRecommend(page: Int) {
        val request = GetRecommendRequest()
        request.setPageNum(page)
        request.setSceneId("obm_search_recom")
        request.setRequestListener(object : ResultCallback<RecommendResult> {
            override fun onSuccess(recommendResult: RecommendResult?) {
                if (recommendResult != null) {
                    val recList = recommendResult.mRecList
                    if (recList != null) {
                        // The recommendation title is added only for the page the server reports
                        // as 1.
                        if (recommendResult.pageNum == 1) {
                            // 展示标题
                            adapter?.addItem(RecommendTitleModel())
                        }
                        adapter?.addAll(recList)
                    }

                    // Paging state comes from the response, even when mRecList is null.
                    recommendPage = recommendResult.pageNum
                    canLoadRecommend = recommendResult.hasMore
                }
                // onComplete is empty in this callback, so the load-more state is ended here on
                // success.
                adapter?.onLoadComplete()
            }

            override fun onComplete() {}

            override fun onError(e: Exception?) {
                e?.printStackTrace()
                // A failed first recommendation page adds nothing; the no-result card stays as it
                // is.
                if (page > 1) {
                    // 下滑加载推荐失败
                    adapter?.onLoadFailed()
                }
            }

        })

        ApiBlockChecker.checkBlocked(request)
    }

    /**
     * Sets per-row offsets by adapter view type. It writes itemStartPosition and
     * materialStartPosition on the fragment, so column parity depends on where each grid section
     * starts.
     */
    inner class ObmItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            val adapter = this@SearchResultFragment.adapter
            adapter?.let {
                // Header and footer positions get no offsets.
                if (it.isHeaderPosition(pos) || it.isFooterPosition(pos)) {
                    // 首尾视图不处理
                    return
                }

                // View type 1 gets a 12dp bottom margin, plus a 12dp top margin only when it is
                // the first position.
                if (pos != RecyclerView.NO_POSITION && adapter.getItemViewType(pos) == 1) {
                    if (pos == 0) {
                        outRect.top = BeidianUtils.dpToPx(12f)
                    }
                    outRect.bottom = BeidianUtils.dpToPx(12f)
                }

                if (pos != RecyclerView.NO_POSITION && adapter.getItemViewType(pos) == 3) {
                    // A type 3 cell directly after a type 4 view marks the start of the item grid.
                    // Parity relative to that start picks the column. Example: start 3 puts pos 3
                    // on the left (16dp left, 4dp right) and pos 4 on the right (4dp left, 16dp
                    // right).
                    if (pos > 0 && adapter.getItemViewType(pos - 1) == 4) {
                        itemStartPosition = pos
                    }
                    if ((pos - itemStartPosition) % 2 == 0) {
                        outRect.left = BeidianUtils.dpToPx(16f)
                        outRect.right = BeidianUtils.dpToPx(4f)
                    } else {
                        outRect.left = BeidianUtils.dpToPx(4f)
                        outRect.right = BeidianUtils.dpToPx(16f)
                    }
                    outRect.bottom = BeidianUtils.dpToPx(8f)
                }

                if (pos != RecyclerView.NO_POSITION && adapter.getItemViewType(pos) == 6) {
                    // The same parity rule applies to type 6 cells, with the section starting
                    // after a type 5 view.
                    if (pos > 0 && adapter.getItemViewType(pos - 1) == 5) {
                        materialStartPosition = pos
                    }
                    if ((pos - materialStartPosition) % 2 == 0) {
                        outRect.left = BeidianUtils.dpToPx(16f)
                        outRect.right = BeidianUtils.dpToPx(4f)
                    } else {
                        outRect.left = BeidianUtils.dpToPx(4f)
                        outRect.right = BeidianUtils.dpToPx(16f)
                    }
                    outRect.bottom = BeidianUtils.dpToPx(8f)
                }
            }
        }
    }
}
