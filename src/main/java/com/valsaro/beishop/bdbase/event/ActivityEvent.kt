package com.valsaro.beishop.bdbase.event

/**
 * The activity id is required, non-null and fixed once built.
 */
class ActivityEvent(val activityId: String)
