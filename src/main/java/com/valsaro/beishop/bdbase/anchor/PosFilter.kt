/*
 * Predicate that is true for anchor items whose pos equals a non-null key.
 */
package com.valsaro.beishop.bdbase.anchor

class PosFilter(private val pos: String) : (AnchorItem) -> Boolean {
    override fun invoke(item: AnchorItem): Boolean {
        return item.pos == pos
    }

}
