/*
 * Paged-source contract: callback registers listeners, and only fetch(pageNumber) must be
 * implemented, since the other fetch overloads default to no-ops.
 */
package com.obterel.education.extension.request

interface Pageable<T> {
    fun callback(init: PageResponseListener<out T>.() -> Unit): Pageable<T>
    fun fetch() {}
    fun fetch(block: BaseRequest.() -> Unit = {}) {}
    fun fetch(pageNumber: Int)
}
