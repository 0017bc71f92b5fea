/*
 * Declares an empty class with no members, carrying no state or behaviour.
 */
package com.valsaro.beishop.bdbase.extension

class ExtensionHolder
