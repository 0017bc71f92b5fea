/*
 * A single shared function object that accepts any value and does nothing.
 */
package com.valsaro.beishop.bdbase.extension

internal object NoOpAnyBlock : (Any) -> Unit {
    override fun invoke(p1: Any) = Unit
}
