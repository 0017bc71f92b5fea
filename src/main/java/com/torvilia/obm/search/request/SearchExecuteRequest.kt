/*
 * Builds a POST request to obm.search.execute whose response is parsed as SearchResultModel. Each
 * setter writes one body parameter and returns the same request, so calls chain, e.g.
 * setKeyWord(k).setPage(1).setPageSize(20). Callers set the parameters they need before the
 * request is sent.
 */
package com.torvilia.obm.search.request

import com.torvilia.obm.search.model.SearchResultModel
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

/**
 * desc: 获取搜索结果
 */
class SearchExecuteRequest: BaseApiRequest<SearchResultModel>() {
    init {
        setApiMethod("obm.search.execute")
        setRequestType(NetRequest.RequestType.POST)
    }

    fun setScene(scene: String): SearchExecuteRequest {
        mEntityParams.put("scene", scene)
        return this
    }

    fun setKeyWord(keyWord: String): SearchExecuteRequest {
        mEntityParams.put("keyWord",keyWord)
        return this
    }

    /**
     * searchType is the only value written both to the request body and to the URL parameters.
     */
    fun setSearchType(searchType: String): SearchExecuteRequest {
        mEntityParams.put("searchType",searchType)
        mUrlParams.put("searchType",searchType)
        return this
    }

    /**
     * p is the page number, sent under the key page.
     */
    fun setPage(p: Int): SearchExecuteRequest {
        mEntityParams.put("page",p)
        return this
    }

    fun setPageSize(p: Int): SearchExecuteRequest {
        mEntityParams.put("pageSize",p)
        return this
    }
}
