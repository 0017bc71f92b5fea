/*
 * Bundles an optional context, event id and event name; any of them may be null.
 */
package com.valsaro.beishop.bdbase.event

import android.content.Context

class EventInfo(@JvmField val context: Context?, @JvmField val eventId: String?, @JvmField val eventName: String?) {
    companion object {
    }
}
