/*
 * Mutable integer holder starting at zero, exposed as a plain Java field.
 */
package com.valsaro.beishop.home.detail.model2

class Counter {

    @JvmField
    var count = 0
}
