/*
 * Lists products page by page so the user can pick a batch, turns the picked item ids into one
 * poster request, and either shows the resulting poster bitmaps in a dialog or saves them to files
 * and shares them. onCreate wires the clicks, pull-to-refresh and the adapter's load-more, then
 * asks for page 1. BatchListCallback replaces the list for page 1 and appends for later pages.
 * buildPosterRequest rebuilds iidList from the adapter's selectedPositions, and the poster
 * callbacks later read it. After a share, SelectNextRunnable moves the selection on to the next
 * batch, and onPause reports exposure only for items newly scrolled into view.
 */
package com.valsaro.minebex.batch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.common.share.util.ShareManager
import com.dovar.dtoast.c
import com.google.gson.Gson
import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.ViewProviderHolder
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.compat.R
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.AppUtils
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.sharenew.share.ImageShareHelper
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker

@TrackingConfig(name = "批量分享")
@Router(bundleName = "Compat", value = ["bd/share/all_product"])
class BatchShareActivity : BdBaseActivity(), View.OnClickListener {

    /**
     * One-based page counter: load-more increments it before requesting, and reloadFirstPage
     * resets it to 1.
     */
    private var page: Int = 1
    /**
     * Default of 20, replaced by the "page_size" extra only when that extra parses as an integer.
     */
    private var pageSize: Int = 20
    /**
     * Cap on how many items are preselected per batch. It is passed to the adapter and PosterTask,
     * and after page 1 it becomes the number actually preselected, e.g. 5 when only 5 items came
     * back.
     */
    private var maxSelect: Int = 9
    private var bizType: String? = null
    private var extraContent: String? = null
    /**
     * Mirrors the selection state of iv_up_shelf; it is sent with the poster request and with the
     * share tracking event.
     */
    private var upShelf: Boolean = false
    /**
     * Taken from the latest response; the load-more helper checks it before asking for another
     * page.
     */
    private var hasMore: Boolean = true
    /**
     * Adapter index up to which exposure has already been reported, so each onPause reports only
     * the newly reached range.
     */
    private var lastVisiblePosition = 0
    /**
     * Item ids of the current selection, in selectedPositions order; rebuilt on every save or
     * share click.
     */
    private var iidList = mutableListOf<Int>()
    /**
     * Created at the end of onCreate; onDestroy evicts its cache.
     */
    private lateinit var posterTask: PosterTask
    private var recyclerView: RecyclerView? = null
    private var adapter: BatchShareAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_share)

        setCenterTitle("选择商品")

        findViewById<FrameLayout>(R.id.fl_choice_all)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_share)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_share_option)?.setOnClickListener(this)

        findViewById<PullToRefreshRecyclerView>(R.id.ptr_list)?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                reloadFirstPage()
            }
        })

        // The loading state stays visible until a page-1 response with items, or any later page,
        // hides the view.
        findViewById<EmptyView>(R.id.empty_view)?.visibility = View.VISIBLE
        findViewById<EmptyView>(R.id.empty_view)?.showLoading()

        val layoutManager = TopLayoutManager(this)
        recyclerView = findViewById<PullToRefreshRecyclerView>(R.id.ptr_list)?.refreshableView
        recyclerView?.layoutManager = layoutManager

        adapter = BatchShareAdapter(this, null)
        // maxSelect is still 9 here because no response has arrived yet.
        adapter?.maxCount = maxSelect
        adapter?.setLoadThreshold(maxSelect)
        adapter?.setFooterListener(FooterViewFactory())
        // canLoadMore gates on hasMore, and onLoadMore pre-increments page, so after onCreate's
        // page 1 the first load-more fetches page 2.
        adapter?.setLoadMoreHelper(object : AutoLoadMoreListView.OnLoadMoreHelper() {
            override fun canLoadMore(): Boolean {
                return hasMore
            }

            override fun onLoadMore() {
                requestBatch(++page, pageSize)
            }
        })
        adapter?.also { batchAdapter ->
            val numberListener = batchAdapter.NumberChangeListener()
            // Receives the selected count; it updates the counter and marks the select-all icon
            // whenever the count is above 0.
            numberListener.callback = {
                findViewById<TextView>(R.id.tv_choice_all)?.text = it.toString()
                findViewById<ImageView>(R.id.iv_choice_all)?.isSelected = it > 0
            }
            batchAdapter.mListener = numberListener
        }
        recyclerView?.adapter = adapter

        // Takes the layout's initial selection state of the up-shelf icon.
        upShelf = findViewById<ImageView>(R.id.iv_up_shelf)?.isSelected!!

        bizType = HBRouter.getString(intent.extras, "biz_type", "today_push")
        extraContent = HBRouter.getString(intent.extras, "extra_content")
        // A missing or non-numeric page_size makes toInt throw, which leaves pageSize at 20.
        try {
            pageSize = HBRouter.getString(intent.extras, "page_size").toInt()
        } catch (e: Exception) {
        }

        posterTask = PosterTask(maxSelect)
        requestBatch(page, pageSize)
    }

    /**
     * The callback keeps its own page number, so a response can tell whether to replace or append
     * even if page changes meanwhile.
     */
    private fun requestBatch(page: Int, pageSize: Int) {
        GetBatchRequest().apply {
            setPage(page)
            setPageSize(pageSize)
            setBizType(bizType)
            setExtraContent(extraContent)
            setRequestListener(BatchListCallback(page))
        }.also {
            addRequestToQueue(it)
        }
    }

    private inner class BatchListCallback(private val pageNumber: Int) : ResultCallback<BatchData> {
        override fun onSuccess(result: BatchData?) {
            // A null result or null data is ignored, leaving the empty view and refresh state as
            // they were.
            val data = result as BatchData? ?: return
            val batchList = data.data ?: return
            hasMore = batchList.hasMore
            if (pageNumber == 1) {
                findViewById<PullToRefreshRecyclerView>(R.id.ptr_list)?.onRefreshComplete()
                findViewById<LinearLayout>(R.id.ll_share_option)?.visibility = if (batchList.showUpShelf) View.VISIBLE else View.GONE
                // With no items, the empty view offers a retry that reloads page 1, and the
                // adapter keeps its previous contents.
                if (batchList.items.isNullOrEmpty()) {
                    findViewById<EmptyView>(R.id.empty_view)?.showMessageWithImage("暂无商品", R.string.btn_try_again, object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            reloadFirstPage()
                        }
                    })
                    return
                }
                // Preselects the first min(size, maxCount) items, e.g. 20 items with maxCount 9
                // selects positions 0..8, while 5 items selects 0..4.
                adapter?.clearItems()
                adapter?.also {
                    val items = batchList.items
                    it.selectedPositions.clear()
                    val min = if (items.size < it.maxCount) items.size else it.maxCount
                    for (i in 0 until min) {
                        it.selectedPositions.add(i)
                        items[i].selected = true
                    }
                    it.addAll(items)
                }
                // Keeps the select-all label consistent with the preselection, e.g. 5 items give
                // maxSelect 5.
                maxSelect = if (batchList.items.size > maxSelect) maxSelect else batchList.items.size
                findViewById<ImageView>(R.id.iv_choice_all)?.isSelected = true
                findViewById<TextView>(R.id.tv_choice_all)?.text = maxSelect.toString()
            } else {
                // Later pages end the load-more state and append; the current selection is left
                // untouched.
                adapter?.onLoadComplete()
                if (!batchList.items.isNullOrEmpty()) {
                    adapter?.addAll(batchList.items)
                }
            }
            findViewById<EmptyView>(R.id.empty_view)?.visibility = View.GONE
        }

        /**
         * Ends whichever loading state matches the page, then shows a failure view whose retry
         * reloads page 1.
         */
        override fun onError(e: Exception?) {
            if (pageNumber == 1) {
                findViewById<PullToRefreshRecyclerView>(R.id.ptr_list)?.onRefreshComplete()
            } else {
                adapter?.onLoadComplete()
            }
            findViewById<EmptyView>(R.id.empty_view)?.showLoadFailed(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    reloadFirstPage()
                }
            })
        }

        override fun onComplete() {
        }
    }

    override fun onClick(v: View?) {
        // Each branch matches the clicked view by identity against the view found for that id.
        when (v) {
            findViewById<TextView>(R.id.tv_save) -> {
                // A null request means nothing was selected, so no tracking, dialog or request
                // happens.
                val request = buildPosterRequest() ?: return
                val paramsMap = mutableMapOf<String, Any>()
                // Ids are joined as e.g. "101,102" for the tracking event.
                paramsMap["iids"] = iidList.joinToString(",")
                PageTracker.getInstance().trackEvent("批量转发_保存图片", paramsMap)
                showLoadingDialog()
                request.setRequestListener(PosterCallback())
                addRequestToQueue(request)
            }
            findViewById<TextView>(R.id.tv_share) -> {
                val request = buildPosterRequest() ?: return
                val paramsMap = mutableMapOf<String, Any>()
                paramsMap["iids"] = iidList.joinToString(",")
                // Share tracking also records whether the up-shelf option was on.
                paramsMap["onshelf"] = upShelf
                PageTracker.getInstance().trackEvent("批量分享_发送好友", paramsMap)
                showLoadingDialog()
                request.setRequestListener(ShareCallback())
                addRequestToQueue(request)
            }
            // Toggles select-all: clearing sets the counter to "0" and calls removeFooter, and
            // selecting shows maxSelect and calls selectAll.
            findViewById<FrameLayout>(R.id.fl_choice_all) -> {
                if (findViewById<ImageView>(R.id.iv_choice_all)?.isSelected == true) {
                    findViewById<ImageView>(R.id.iv_choice_all)?.isSelected = false
                    findViewById<TextView>(R.id.tv_choice_all)?.text = "0"
                    adapter?.removeFooter()
                } else {
                    findViewById<ImageView>(R.id.iv_choice_all)?.isSelected = true
                    findViewById<TextView>(R.id.tv_choice_all)?.text = maxSelect.toString()
                    adapter?.selectAll()
                }
            }
            // Flips the icon and upShelf together so the flag always matches what the user sees.
            findViewById<LinearLayout>(R.id.ll_share_option) -> {
                if (findViewById<ImageView>(R.id.iv_up_shelf)?.isSelected == true) {
                    findViewById<ImageView>(R.id.iv_up_shelf)?.isSelected = false
                    upShelf = false
                } else {
                    findViewById<ImageView>(R.id.iv_up_shelf)?.isSelected = true
                    upShelf = true
                }
            }
        }
    }

    private fun buildPosterRequest(): GetBatchPosterDataRequest? {
        // A missing adapter counts as zero selected, which prompts the user and returns null.
        val selectedSize = adapter?.selectedPositions?.size ?: 0
        if (selectedSize == 0) {
            c.a(this, "请先选择商品~")
            return null
        }
        iidList.clear()
        adapter?.also {
            val items = it.selectedPositions
            // Selected positions are used directly as adapter indices to look up each item's id.
            items.forEach { value ->
                val index = value.toInt()
                iidList.add(adapter?.getItem2(index)!!.itemId)
            }
        }
        // Gson turns this into a JSON object with an "iid" array and a "shop_id" field, sent as
        // the request content.
        val itListMap = mutableMapOf<String, Any>()
        itListMap["iid"] = iidList
        itListMap["shop_id"] = LoginTypeManager.getRelationShopId()

        return GetBatchPosterDataRequest()
                .useBatchShareScene()
                .setContent(Gson().toJson(itListMap))
                .setUpShelf(upShelf)
    }

    //海报列表生成
    private inner class PosterCallback : ResultCallback<BatchPosterData> {
        /**
         * Handlers are set through configure first, then the poster list is queued for rendering.
         */
        override fun onSuccess(result: BatchPosterData?) {
            val posterList = (result as BatchPosterData?)?.posterList
            posterTask.configure {
                onSuccess { posterBitmaps ->
                    dismissLoadingDialog()
                    // The dialog receives the rendered bitmaps together with the iidList built for
                    // this request.
                    PosterDialog(this@BatchShareActivity).also {
                        it.setData(posterBitmaps, iidList)
                    }.show()
                    c.a(this@BatchShareActivity, "成功生成海报图")
                }
                onError {
                    dismissLoadingDialog()
                    c.a(this@BatchShareActivity, "生成海报图失败")
                }
            }
            posterTask.addTaskToQueue(posterList, this@BatchShareActivity)
        }

        /**
         * A failed poster request only closes the loading dialog.
         */
        override fun onError(e: Exception?) {
            dismissLoadingDialog()
        }

        override fun onComplete() {
        }
    }

    //分享海报
    private inner class ShareCallback : ResultCallback<BatchPosterData> {
        /**
         * Each bitmap is saved, and sharing starts only when the collected paths equal the bitmap
         * count, e.g. after the third success for 3 posters. One failed save closes the dialog,
         * and the count can then never be reached, so nothing is shared.
         */
        override fun onSuccess(result: BatchPosterData?) {
            val posterList = (result as BatchPosterData?)?.posterList
            posterTask.configure {
                onSuccess { posterBitmaps ->
                    val pathList = mutableListOf<String>()
                    posterBitmaps.forEach { bitmap ->
                        BeidianUtils.saveBitmapWithPermission(mContext, bitmap, object : AppUtils.SaveCallback {
                            override fun onSaveSuccess(path: String) {
                                pathList.add(path)
                                if (pathList.size == posterBitmaps.size) {
                                    // The rendered bitmaps are no longer needed once every file is
                                    // saved.
                                    posterTask.cache.evictAll()
                                    sharePosterList(pathList)
                                }
                            }

                            override fun onSaveFailed() {
                                dismissLoadingDialog()
                            }
                        }, false)
                    }
                }
                onError {
                    dismissLoadingDialog()
                    c.a(this@BatchShareActivity, "分享失败")
                }
            }
            posterTask.addTaskToQueue(posterList, this@BatchShareActivity)
        }

        override fun onError(e: Exception?) {
            dismissLoadingDialog()
        }

        override fun onComplete() {
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports items from lastVisiblePosition up to but excluding lastPos, e.g. 0 and 6 send
        // ids at positions 0..5 as "id," entries. The loop stops at the item count, and the mark
        // then moves to lastPos.
        if (adapter != null && recyclerView?.childCount!! > 0) {
            val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
            val lastPos = layoutManager.findLastVisibleItemPosition()
            //上报本次新曝光的商品
            if (lastVisiblePosition < lastPos) {
                if (adapter!!.items != null && adapter!!.items.size > 0) {
                    val sbItems = StringBuilder()
                    for (i in lastVisiblePosition until lastPos) {
                        if (i >= adapter!!.items.size) {
                            break
                        }
                        val useId = (adapter!!.items[i] as BatchList.BatchItem).itemId
                        sbItems.append(useId.toString()).append(",")
                    }
                    lastVisiblePosition = lastPos

                    val eventArgs = HashMap<String, Any>()
                    eventArgs["e_name"] = "批量分享_商品列表曝光"
                    eventArgs["list"] = sbItems.toString()
                    PageTracker.getInstance().trackGlobalEvent("list_show", eventArgs)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases cached poster bitmaps with the screen.
        posterTask.cache.evictAll()
    }

    /**
     * Only page is reset; the page-1 response restores hasMore, the list and the preselection.
     */
    private fun reloadFirstPage() {
        page = 1
        requestBatch(page, pageSize)
    }

    /**
     * One image goes through ShareManager to the "weixin" channel as a local image. Several images
     * are tracked and handed to ImageShareHelper, and in both cases the next batch is selected
     * 2000 ms later.
     */
    private fun sharePosterList(pathList: MutableList<String>) {
        dismissLoadingDialog()
        if (pathList.size == 1) {
            ShareManager.ShareBuilder().apply {
                setLocalOnly(true)
                setImageUrl(pathList[0])
            }.build().shareToChannel(BeidianUtils.getActivity(mContext), "weixin", 0, null)
        } else {
            ShareTracker.trackShare("weixin", null, null)
            ImageShareHelper.share(mContext, pathList, "", ShareFailureCallback(this@BatchShareActivity))
        }
        handler.postDelayed(SelectNextRunnable(this@BatchShareActivity), 2000)
    }

    //分享后，选择下一批商品
    private class SelectNextRunnable(private val activity: BatchShareActivity) : Runnable {
        override fun run() {
            activity.adapter?.also {
                val recyclerView = activity.recyclerView
                if (it.selectedPositions.isEmpty()) {
                    c.a(it.context, "请选择转发商品")
                } else {
                    var max = -1
                    it.selectedPositions.forEach { value ->
                        max = max.coerceAtLeast(value.toInt())
                    }
                    // When the last item is already selected, only removeFooter runs and the
                    // listener gets the current selected count.
                    if (max == it.itemCount - 1) {
                        //这一页选到最后了
                        it.removeFooter()
                        if (it.mListener != null) {
                            it.mListener!!.callback?.invoke(it.selectedPositions.size)
                        }
                    } else {
                        it.removeFooter()
                        //一般情况
                        var start = max + 1
                        var end = if (start + it.maxCount > it.itemCount) {
                            it.itemCount - 1
                        } else {
                            max + it.maxCount
                        }
                        if (start <= end) {
                            for (i in start..end) {
                                (it.getItem2(i) as BatchList.BatchItem).selected = true
                                it.notifyItemChanged(i)
                                it.selectedPositions.add(i)
                            }
                        }
                        recyclerView?.scrollToPosition(start)
                    }
                }
            }
            // Shows the selected count after the update, e.g. "11" when 2 new items join 9 already
            // selected.
            activity.findViewById<TextView>(R.id.tv_choice_all)?.text = activity.adapter?.selectedPositions?.size.toString()
        }
    }

    /**
     * Used only for multi-image shares.
     */
    private class ShareFailureCallback(private val activity: BatchShareActivity) : ImageShareHelper.ShareTask() {
        override fun onShareFailed() {
            c.a(activity.mContext, "分享失败")
        }
    }

    /**
     * Supplies the end-of-list footer, which is always available.
     */
    private class FooterViewFactory : ViewProviderHolder.ViewProvider {
        override fun isAvailable(): Boolean {
            return true
        }

        override fun createView(context: Context?, parent: ViewGroup?): View {
            return LayoutInflater.from(context).inflate(R.layout.layout_list_end_footer, parent, false)
        }
    }
}
