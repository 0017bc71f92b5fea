/*
 * Predicate that is true for anchor items whose pos equals a nullable key.
 */
package com.valsaro.beishop.bdbase.anchor

class PosChecker(private val pos: String?) : (AnchorItem) -> Boolean {
    override fun invoke(item: AnchorItem): Boolean {
        return item.pos == pos
    }

}
