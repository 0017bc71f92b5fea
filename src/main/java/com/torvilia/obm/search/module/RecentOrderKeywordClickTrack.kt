package com.torvilia.obm.search.module

import com.valsaro.beishop.bdbase.extension.KeyToValueMap

/**
 * 最近搜索_词条点击
 */
val RecentOrderKeywordClickTrack: KeyToValueMap.() -> Unit = {
    "e_name" to "最近搜索_词条点击"
}
