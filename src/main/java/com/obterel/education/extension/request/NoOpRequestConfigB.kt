/*
 * A private singleton callback that takes a BaseRequest and does nothing.
 */
package com.obterel.education.extension.request

private object NoOpRequestConfigB: (BaseRequest) -> Unit {
    override fun invoke(p1: BaseRequest) {

    }
}
