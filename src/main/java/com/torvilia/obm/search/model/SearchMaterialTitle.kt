package com.torvilia.obm.search.model

import com.valsaro.minebex.model.MineBexBaseModel

/**
 *@description 搜索素材标题
 */
data class SearchMaterialTitle (
        var keyWord: String?
) : MineBexBaseModel()
