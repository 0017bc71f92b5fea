/*
 * Immutable pair of two ints, exposed as plain Java fields.
 */
package com.valsaro.beishop.home.detail.model2

class IntPair(@JvmField val first: Int, @JvmField val second: Int) {

}
