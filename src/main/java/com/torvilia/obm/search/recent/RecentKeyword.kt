/*
 * Pairs a recent search keyword with a count, both of them mutable.
 */
package com.torvilia.obm.search.recent

class RecentKeyword(var searchKeyword: String, var count: Int)
