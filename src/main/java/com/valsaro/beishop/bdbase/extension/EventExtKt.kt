@file:JvmName("EventExtKt")

package com.valsaro.beishop.bdbase.extension

import com.minebex.common.analyse.AnalyseManager2
import com.valsaro.minebex.analyse.PageSessionManager

//region event 相关

fun <T : Any> T.eventClick(block: KeyToValueMap.() -> Unit) {
    val data = KeyToValueMap()
    data.block()
    // Current page fields are added after the block, so they overwrite any caller key with the
    // same name.
    PageSessionManager.getInstance().getCurrentPage()?.let { data.putAll(it.toMap()) }
    AnalyseManager2.getInstance().onEventWithParams("event_click", data)
}
//endregion

/**
 * Same event as receiver.eventClick(block); for callers that pass the receiver as an argument.
 */
@JvmName("eventClickOf")
fun eventClick(receiver: Any?, block: KeyToValueMap.() -> Unit) = (receiver ?: Unit).eventClick(block)
