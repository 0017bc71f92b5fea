package com.valsaro.beishop.bdbase.extension

import com.minebex.common.analyse.AnalyseManager2
import com.valsaro.minebex.analyse.PageInfoRecordCenter

//region event 相关

fun <T : Any> T.eventClick(block: KeyToValueMap.() -> Unit) {
    val data = KeyToValueMap()
    data.block()
    // Current page fields are added after the block, so they overwrite any caller key with the
    // same name.
    PageInfoRecordCenter.getInstance().getCurrentPage()?.let { data.putAll(it.toMap()) }
    AnalyseManager2.getInstance().onEventWithParams("event_click", data)
}
//endregion
