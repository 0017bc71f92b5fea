package com.valsaro.beishop.bdbase.event

import android.content.Context

/**
 * Every field is nullable, so readers must handle a missing context, id or name.
 */
class EventInfo(val context: Context?, val eventId: String?, val eventName: String?) {
    companion object {
    }
}
