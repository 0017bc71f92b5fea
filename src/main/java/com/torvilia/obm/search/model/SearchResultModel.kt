/*
 * Wraps a search response: success flag, message and an optional Data page of items, materials,
 * paging state and a no-result prompt.
 */
package com.torvilia.obm.search.model

import com.valsaro.minebex.model.MineBexBaseModel

data class SearchResultModel(
        var success: Boolean,
        var message: String?,
        var data: Data?
) : MineBexBaseModel() {
    /**
     * When omitted in a Kotlin constructor call, hasNextPage defaults to true and currentPage to
     * 1.
     */
    data class Data(
            var hasNextPage: Boolean = true,
            var currentPage: Int = 1,
            var noResultPrompt: String?,
            var itemList: List<SearchResultItem>?,
            var materialList: List<SearchMaterialItem>?
    ) : MineBexBaseModel()
}
