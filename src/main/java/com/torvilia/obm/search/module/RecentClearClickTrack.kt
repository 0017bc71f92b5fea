package com.torvilia.obm.search.module

import com.valsaro.beishop.bdbase.extension.KeyToValueMap

/**
 * 最近搜索_删除按钮点击
 */
val RecentClearClickTrack: KeyToValueMap.() -> Unit = {
    "e_name" to "最近搜索_删除按钮点击"
}
