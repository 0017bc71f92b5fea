package com.torvilia.obm.search.module

import com.valsaro.beishop.bdbase.extension.KeyToValueMap

/**
 * 热卖搜索_词条点击
 */
val HotKeywordClickTrack: KeyToValueMap.() -> Unit = {
    "e_name" to "热卖搜索_词条点击"
}
