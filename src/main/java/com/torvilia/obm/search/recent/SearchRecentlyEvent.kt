/*
 * Carries an optional recent search keyword, which stays null unless one is given.
 */
package com.torvilia.obm.search.recent

data class SearchRecentlyEvent(var searchKeyword: String? = null)
