/*
 * A string-keyed map in whose scope "key to value" puts the entry into the map instead of building
 * a Pair.
 */
package com.valsaro.beishop.bdbase.extension

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
class KeyToValueMap : HashMap<String, Any>() {
    infix fun String.to(value: Any) {
        try {
            put(this, value)
        } catch (e: Exception) {
        }
    }
}
