/*
 * Receives the raw String response, parses it with Gson into parseClass, and forwards the model
 * first to the repository's inner listener and then to the onSuccess callback. Errors go down the
 * same two paths, with the current page passed to the error callback, and onComplete only relays.
 */
package com.obterel.education.extension.request

import com.valsaro.minebex.model.net.request.SimpleListener
import com.valsaro.minebex.utils.GsonUtils
import com.valsaro.minebex.utils.ToastUtils

/**
 * 分页请求的响应监听，解析返回数据后分发回调
 */
class PageResponseListener<T>(
        private val parseClass: Class<*>,
        private val dataRepository: Pageable<T>,
        private val simpleListener: SimpleListener<T>
) : SimpleListener<String>() {
    /**
     * PageDataRepository sets this before each request; it is used only as the page argument of
     * the error callback.
     */
    var page = 0
    private var onSuccessCallback: (T) -> Unit = {}
    private var onCompleteCallback: () -> Unit = {}
    private var onErrorCallback: (Exception, page: Int) -> Unit = { _, _ -> }

    fun onSuccess(callback: (T) -> Unit) {
        onSuccessCallback = callback
    }

    fun onComplete(callback: () -> Unit) {
        onCompleteCallback = callback
    }

    fun onError(callback: (Exception, Int) -> Unit) {
        onErrorCallback = callback
    }

    override fun onSuccess(result: String?) {
        val myFeedBaseModel = GsonUtils.fromJson4(result as String?, parseClass)
        // On a null parse result it shows a toast and calls only the error callback, so the
        // repository's page and canLoadMore keep their old values.
        if (myFeedBaseModel == null) {
            ToastUtils.showToast("数据解析异常")
            onErrorCallback(Exception("data parse error"), page)
            return
        }

        // Unchecked cast; nothing here checks that parseClass matches T.
        @Suppress("UNCHECKED_CAST")
        val modelMineBexBaseModel = myFeedBaseModel as T

        // Repository state is updated first, so the user callback already sees the new page and
        // canLoadMore.
        simpleListener.onSuccess(modelMineBexBaseModel)
        onSuccessCallback.invoke(modelMineBexBaseModel)
    }

    override fun onComplete() {
        onCompleteCallback.invoke()
    }


    override fun onError(exception: Exception) {
        simpleListener.onError(exception)
        onErrorCallback.invoke(exception, page)
    }
}
