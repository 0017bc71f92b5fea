/*
 * Holds one mutable integer count, starting at zero, as a public Java field.
 */
package com.valsaro.beishop.bdbase.event

class EventCounter {
    @JvmField var count: Int = 0
}
