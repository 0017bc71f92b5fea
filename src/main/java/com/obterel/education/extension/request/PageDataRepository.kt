/*
 * Drives paged list loading. callback builds a PageResponseListener whose inner listener copies
 * hasMore and page from each parsed response, and the list view's load-more hook calls fetch(page
 * + 1). fetch(pageNumber) puts the page number into body params for POST or URL params for GET.
 * fetch(block, tag) then builds a BaseRequest, runs the constructor lambda and the block, attaches
 * the listener and passes the request to ApiBlockChecker. callback must run before any fetch, and
 * a new request is skipped while the previous one is unfinished.
 */
package com.obterel.education.extension.request

import com.handmark.pulltorefresh.library.AutoLoadMoreListView
import com.valsaro.minebex.model.net.request.SimpleListener
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.minebex.utils.ErrorHandler

/**
 * 列表数据请求实现
 */
class PageDataRepository<T : PageBaseModel>(
        private val constructor: BaseRequest.() -> Unit = {},
        private val parseClass: Class<*>
) : AutoLoadMoreListView.OnLoadMoreHelper(), Pageable<T> {
    var canLoadMore: Boolean = true
    var page: Int = 1
    private var request: BaseRequest? = null
    // lateinit, so calling fetch before callback() throws UninitializedPropertyAccessException.
    private lateinit var callback: PageResponseListener<out T>
    private var handlerException = true

    /**
     * 配置请求回调
     */
    override fun callback(init: PageResponseListener<out T>.() -> Unit): PageDataRepository<T> =
            createCallback(init)

    /**
     * 创建响应监听
     */
    private inline fun createCallback(
            crossinline init: PageResponseListener<out T>.() -> Unit
    ): PageDataRepository<T> {
        this.callback = PageResponseListener(
                parseClass = parseClass,
                dataRepository = this@PageDataRepository,
                simpleListener = object : SimpleListener<T>() {
                    override fun onSuccess(result: T) {
                        // The cursor comes from the server: a response with page 3 makes the next
                        // onLoadMore request page 4.
                        this@PageDataRepository.canLoadMore = result.hasMore
                        this@PageDataRepository.page = result.page
                    }

                    override fun onError(e: Exception?) {
                        // With handlerException false, errors reach only the caller's onError
                        // callback.
                        if (handlerException)
                            ErrorHandler.handleError(e)
                    }
                },
        ).apply(init)

        return this
    }

    /**
     * 控制是否处理异常
     */
    fun handlerException(should: Boolean): PageDataRepository<T> {
        this.handlerException = should

        return this
    }

    /**
     * 是否还能加载更多
     */
    override fun canLoadMore(): Boolean {
        return canLoadMore
    }

    /**
     * 实现加载更多
     */
    override fun onLoadMore() {
        fetch(page + 1)
    }

    override fun fetch(pageNumber: Int) {
        fetch({
            mapOf(
                    "page" to pageNumber
            ).let { params ->
                when (requestType) {
                    NetRequest.RequestType.POST -> {
                        params.forEach {
                            // The base map is cast to MutableMap<Any, Any> so the Int page value
                            // can be stored.
                            @Suppress("UNCHECKED_CAST")
                            (mEntityParams as MutableMap<Any, Any>)[it.key] = it.value
                        }
                    }
                    NetRequest.RequestType.GET -> {
                        params.forEach {
                            @Suppress("UNCHECKED_CAST")
                            (mUrlParams as MutableMap<Any, Any>)[it.key] = it.value
                        }
                    }
                    else -> {

                    }
                }
            }
        }, null)
    }

    /**
     * 发送数据请求，第二个参数未使用
     */
    fun fetch(block: BaseRequest.() -> Unit, tag: Any?) {
        // Drops the call while the previous request is unfinished, so repeated load-more triggers
        // do not request the same page twice.
        if (request != null && !request!!.isFinish) {
            return
        }

        // The constructor lambda runs first for shared options, then the block, which can add or
        // override per-call params.
        request = BaseRequest().apply {
            constructor.invoke(this)
            block.invoke(this)
            // Passes the last recorded page, not the page being requested, so error callbacks
            // report the page loaded before the failure.
            callback.page = this@PageDataRepository.page
            mRequestListener = callback
        }

        ApiBlockChecker.checkBlocked(request)
    }
}
