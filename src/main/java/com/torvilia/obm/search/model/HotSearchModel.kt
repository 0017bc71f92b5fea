/*
 * Models a response with a success flag, an optional message and nested data listing popular
 * search strings.
 */
package com.torvilia.obm.search.model

import com.valsaro.minebex.model.MineBexBaseModel

data class HotSearchModel(var success: Boolean,
                          var message: String?,
                          var data: Data?) : MineBexBaseModel() {
    data class Data(var popularSearchList: List<String>?) : MineBexBaseModel()
}
