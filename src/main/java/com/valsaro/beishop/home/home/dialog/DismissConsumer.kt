/*
 * RxJava consumer that dismisses the given UpdateTipsPopup on any emitted Long and ignores the
 * value.
 */
package com.valsaro.beishop.home.home.dialog

import io.reactivex.functions.Consumer

class DismissConsumer(private val dialog: UpdateTipsPopup) : Consumer<Long> {
    override fun accept(aLong: Long) {
        dialog.dismiss()
    }
}
