/*
 * Holds one activity id as an immutable field that Java code reads directly.
 */
package com.valsaro.beishop.bdbase.event

class ActivityEvent(@JvmField val activityId: String)
