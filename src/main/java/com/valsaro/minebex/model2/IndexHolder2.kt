/*
 * Wraps one read-only Int value in an otherwise empty class.
 */
package com.valsaro.minebex.model2

class IndexHolder2(val value: Int) {
}
