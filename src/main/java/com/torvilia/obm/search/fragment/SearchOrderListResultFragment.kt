/*
 * Shows search results for a keyword in one two-column list whose single adapter holds items,
 * materials, recommendations, titles and an empty-result row. Item pages are loaded first; once
 * the first item page has rows, materials are fetched, and once item pages run out, load-more
 * switches to material pages. If the first item page is empty, an empty-result row plus paged
 * recommendations take their place. Paging flags are shared by the request callbacks, the
 * load-more helper and the item decoration, which also writes the grid anchor positions back into
 * the fragment.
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

@TrackingConfig(name = "搜索结果页")
class SearchOrderListResultFragment : BdBaseFragment() {
    private lateinit var contentView: View
    private lateinit var backView: View
    lateinit var searchTextView: TextView
    private lateinit var searchResultList: RecyclerView
    lateinit var emptyView: EmptyView
    /**
     * One adapter owns every row type; it is created in onViewCreated, so it is null before that.
     */
    private var adapter: SearchResultAdapter? = null

    /**
     * Overwritten with the hasNextPage and currentPage of each successful item response, so the
     * next item request is for itemPage + 1.
     */
    var hasNextPage = false
    var itemPage = 1
    /**
     * Starts at 0 so that the first material request, made as materialPage + 1, is for page 1.
     */
    var materialPage = 0

    var hasMoreMaterials = true
    /**
     * Picks the load-more branch: true pages through items and materials, false pages through
     * recommendations.
     */
    var hasResults = false
    /**
     * Adapter positions of the first item cell and the first material cell, set by
     * ObmItemDecoration and used to decide which column a cell is in.
     */
    var itemPosition = 0
    var materialPosition = 0
    var keyword = ""
    /**
     * Replaced by the pageNum of each recommendation response, so the next load-more asks for that
     * page + 1.
     */
    private var recommendPage = 1
    private var hasMoreRecommend = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mFragmentView = inflater.inflate(R.layout.fragment_search_result, container, false)
        return mFragmentView
    }

    /**
     * The adapter must exist before the decoration runs, because the decoration reads it. The
     * empty view stays on loading until handleItemResult hides it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contentView = findViewById(R.id.fragment_container)

        backView = findViewById(R.id.search_back)
        searchTextView = findViewById(R.id.search_edit_view) as TextView

        searchTextView.setOnClickListener(SearchBoxClickListener(this))
        backView.setOnClickListener(
            BackClickListener(
                this
            )
        )


        emptyView = findViewById(R.id.empty_view) as EmptyView
        searchResultList = findViewById(R.id.search_result_list) as RecyclerView
        searchResultList.layoutManager = GridLayoutManager(context, 2)
        adapter = SearchResultAdapter(requireContext(), ArrayList())
        // The helper only delegates, so all paging decisions live in canLoadMore and loadMore.
        adapter?.setLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper() {
            override fun canLoadMore(): Boolean = this@SearchOrderListResultFragment.canLoadMore()

            override fun onLoadMore() {
                this@SearchOrderListResultFragment.loadMore()
            }

        })
        // The footer shows only until the first item page is handled, which removes it.
        adapter?.setFooterListener(SearchFooterFactory(this))
        searchResultList.adapter = adapter
        searchResultList.addItemDecoration(ObmItemDecoration())
        emptyView.showLoading()
    }

    /**
     * Every search request asks for 20 rows in the "home" scene. The type decides the handler:
     * "item" goes to handleItemResult, and any other value goes to handleMaterialResult. Whatever
     * the outcome, onComplete ends the adapter's loading state and closes the loading dialog.
     */
    private fun loadSearchPage(page: Int, type: String) {
        val request = SearchExecuteRequest()
            .setPage(page)
            .setPageSize(20)
            .setScene("home")
            .setSearchType(type)
            .setKeyWord(keyword)
        request.setRequestListener(object : ResultCallback<SearchResultModel?> {
            override fun onComplete() {
                adapter?.onLoadComplete()
                dismissLoadingDialog()
            }

            override fun onSuccess(result: SearchResultModel?) {
                if (TextUtils.equals(type, "item")) {
                    handleItemResult(result)
                } else {
                    handleMaterialResult(result)
                }
            }

            override fun onError(e: Exception?) {
                e?.printStackTrace()
                // A failed follow-up item page or any material page fails inline in the footer;
                // only a first item page goes to the full-screen retry.
                showRetryState(page > 1 || !TextUtils.equals(type, "item"))
            }
        })
        ApiBlockChecker.checkBlocked(request)
    }

    /**
     * With isMore true, the failure shows inline through the adapter. With isMore false, the
     * full-screen failure view appears, and tapping it resets every paging flag and anchor to its
     * starting value and asks again for item page 1.
     */
    private fun showRetryState(isMore: Boolean) {
        if (isMore) {
            adapter?.onLoadFailed()
        } else {
            emptyView.showLoadFailed(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val keywords = keyword
                    emptyView.showLoading()
                    keyword = keywords
                    searchTextView.text = keyword
                    itemPage = 1
                    materialPage = 0
                    // Set to true so load-more stays possible until the new first page reports its
                    // own hasNextPage.
                    hasNextPage = true
                    hasMoreMaterials = true
                    hasResults = false
                    itemPosition = 0
                    materialPosition = 0
                    loadSearchPage(itemPage, "item")
                }
            })
        }
    }


    /**
     * Results are appended after the empty-result row. The title row is added only when the
     * response reports pageNum 1. A failed first page changes nothing on screen, while a failed
     * later page marks the footer as failed.
     */
    private fun loadRecommend(page: Int) {
        val request = GetRecommendRequest()
        request.setPageNum(page)
        request.setSceneId("obm_search_recom")
        request.setRequestListener(object : ResultCallback<RecommendResult?> {
            override fun onComplete() {

            }

            override fun onSuccess(result: RecommendResult?) {
                result?.let {
                    val recommend = it.mRecList
                    if (recommend != null) {
                        if (it.pageNum == 1) {
                            adapter?.addItem(RecommendTitleModel())
                        }
                        adapter?.addAll(recommend)
                    }
                    recommendPage = it.pageNum
                    hasMoreRecommend = it.hasMore
                }

                // Called even when the result is null, so the adapter never stays stuck in its
                // loading state.
                adapter?.onLoadComplete()
            }

            override fun onError(e: Exception?) {
                e?.printStackTrace()
                if (page > 1) {
                    adapter?.onLoadFailed()
                }
            }
        })

        ApiBlockChecker.checkBlocked(request)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * For example, with results shown and item pages finished (hasNextPage false) but
     * hasMoreMaterials true, loading more is still allowed. Without results, only hasMoreRecommend
     * counts.
     */
    private fun canLoadMore(): Boolean {
        return if (hasResults) {
            hasNextPage || hasMoreMaterials
        } else {
            hasMoreRecommend
        }
    }

    /**
     * Item pages are used up before any material page is asked for. For example, hasNextPage false
     * with materialPage 1 requests material page 2.
     */
    private fun loadMore() {
        if (hasResults) {
            if (hasNextPage) {
                loadSearchPage(itemPage + 1, "item")
            } else {
                loadSearchPage(materialPage + 1, "material")
            }
        } else {
            loadRecommend(recommendPage + 1)
        }
    }

    /**
     * A failed or null response shows its message in a toast. The retry state is based on the page
     * number in the response, not the page that was requested.
     */
    private fun handleItemResult(result: SearchResultModel?) {
        if (result == null || !result.success) {
            ToastUtils.show(result?.message)
            // Read as (currentPage ?: 0) > 1. So a failed response reporting page 3 fails in the
            // footer, while null data or page 1 shows the full-screen retry.
            showRetryState(result?.data?.currentPage ?: 0 > 1)
            return
        }

        // When data is null nothing changes, but the empty view is still hidden below.
        result.data?.let {
            // Page 0 or page 1 counts as a first page, which replaces the whole list, while no
            // items are shown yet; a page 1 after page 0 is appended.
            if (!hasResults && (it.currentPage == 1 || it.currentPage == 0)) {
                hasResults = !(it.itemList.isNullOrEmpty())
                if (hasResults) {
                    adapter?.clearItems()
                    adapter?.addAll(it.itemList)
                    // Posted so that it runs after the list has laid out the new rows and can read
                    // the last visible position.
                    searchResultList.post(LoadMaterialRunnable(this))
                } else {
                    // With no items, the list becomes the empty-result prompt, and recommendations
                    // start again from page 1.
                    val empty = SearchEmptyModel(it.noResultPrompt)
                    adapter?.clearItems()
                    adapter?.addItem(empty)
                    recommendPage = 1
                    loadRecommend(recommendPage)
                }
                adapter?.setFooterListener(null)
            } else if (!(it.itemList.isNullOrEmpty())) {
                adapter?.addAll(it.itemList)
            }
            // Taken from the response for both a first and a later page.
            hasNextPage = it.hasNextPage
            itemPage = it.currentPage
        }
        emptyView.visibility = View.GONE
    }

    /**
     * Every failure here is reported inline, because materials always follow item rows. A page 1
     * with no materials leaves hasMore false, so no more material pages are asked for and no title
     * is added.
     */
    private fun handleMaterialResult(result: SearchResultModel?) {
        if (result == null || !result.success) {
            showRetryState(true)
            return
        }

        result.data?.let {
            var hasMore = false
            if (it.currentPage == 1) {
                if (!(it.materialList.isNullOrEmpty())) {
                    val title = SearchMaterialTitle(keyword)
                    adapter?.addItem(title)
                    adapter?.addAll(it.materialList)
                    hasMore = it.hasNextPage
                }
            } else {
                if (!(it.materialList.isNullOrEmpty())) {
                    adapter?.addAll(it.materialList)
                }
                hasMore = it.hasNextPage
            }
            hasMoreMaterials = hasMore
            // Recorded even when the list was empty, so loadMore moves on from the page the server
            // reported.
            materialPage = it.currentPage
        }
    }

    /**
     * Loads the first material page only when the last row is already visible. For example, 8 rows
     * with last visible position 7 gives 8 <= 8, so it loads. It requests materialPage + 1
     * whatever hasNextPage says.
     */
    class LoadMaterialRunnable(private val fragment: SearchOrderListResultFragment) : Runnable {
        override fun run() {
            val manager = fragment.searchResultList.layoutManager
            val itemCount = manager?.itemCount ?: 0
            if (itemCount <= LayoutPositionUtils.getLastVisiblePosition(fragment.searchResultList.layoutManager) + 1) {
                fragment.loadSearchPage(fragment.materialPage + 1, "material")
            }
        }
    }

    /**
     * The footer view is inflated without a parent and given the screen width and wrapped height.
     * isAvailable always returns true.
     */
    class SearchFooterFactory(private val fragment: SearchOrderListResultFragment) : ViewProviderHolder.ViewProvider {
        override fun createView(context: Context?, parent: ViewGroup?): View {
            val view = LayoutInflater.from(fragment.activity).inflate(R.layout.search_footer, null)
            view.layoutParams = ViewGroup.LayoutParams(CommonUtil.getScreenWidth(fragment.activity), ViewGroup.LayoutParams.WRAP_CONTENT)
            return view
        }

        override fun isAvailable(): Boolean = true
    }

    /**
     * Type 1 rows get 12dp below, plus 12dp above when at position 0. Type 3 and type 6 cells get
     * alternating side margins, counted from their block's anchor position, and 8dp below. Header
     * and footer positions get no offsets.
     */
    inner class ObmItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // This local value copies the fragment's adapter field once, so the null check holds
            // for the rest of the method.
            val adapter = adapter
            if (adapter == null || adapter.isHeaderPosition(position) || adapter.isFooterPosition(position)) {
                return
            }
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == 1) {
                if (position == 0) {
                    outRect.top = BeidianUtils.dpToPx(12f)
                }
                outRect.bottom = BeidianUtils.dpToPx(12f)
            }
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == 3) {
                // two-column grid: columns are counted from the first item after the type-4 row
                if (position > 0 && adapter.getItemViewType(position - 1) == 4) {
                    // The anchor moves only when the cell right after a type-4 row gets its
                    // offsets. For example, with the type-4 row at 0, cell 1 becomes the anchor:
                    // cell 1 gets 16dp left and 4dp right, and cell 2 gets 4dp left and 16dp
                    // right.
                    itemPosition = position
                }
                if ((position - itemPosition) % 2 == 0) {
                    outRect.left = BeidianUtils.dpToPx(16f)
                    outRect.right = BeidianUtils.dpToPx(4f)
                } else {
                    outRect.left = BeidianUtils.dpToPx(4f)
                    outRect.right = BeidianUtils.dpToPx(16f)
                }
                outRect.bottom = BeidianUtils.dpToPx(8f)
            }
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == 6) {
                // The same column counting as for items, anchored at the cell that follows a
                // type-5 row.
                if (position > 0 && adapter.getItemViewType(position - 1) == 5) {
                    materialPosition = position
                }
                if ((position - materialPosition) % 2 == 0) {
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

    /**
     * Logs the click event, then calls findFragment on SearchActivity for SearchHomeFragment. If
     * the host is not a SearchActivity, only the event is logged.
     */
    class SearchBoxClickListener(private val fragment: SearchOrderListResultFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            fragment.eventClick {
                "e_name" to "搜索框点击"
            }
            (fragment.activity as? SearchActivity)?.findFragment(SearchHomeFragment::class.java.name, null)
        }

    }

    /**
     * Logs the click event first, then hands the back press to the host activity, if there is one.
     */
    class BackClickListener(private val fragment: SearchOrderListResultFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.eventClick {
                "e_name" to "返回按钮点击"
            }
            fragment.activity?.onBackPressed()
        }

    }

    companion object
}
