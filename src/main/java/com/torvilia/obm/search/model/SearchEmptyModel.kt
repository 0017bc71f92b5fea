/*
 * Carries one optional message for an empty search result state.
 */
package com.torvilia.obm.search.model

import com.valsaro.minebex.model.MineBexBaseModel

data class SearchEmptyModel(var emptyMessage: String?) : MineBexBaseModel()
