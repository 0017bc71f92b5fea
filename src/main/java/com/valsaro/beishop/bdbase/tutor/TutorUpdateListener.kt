/*
 * Receives the tutor dialog's notice that the approval request succeeded.
 */
package com.valsaro.beishop.bdbase.tutor

interface TutorUpdateListener {

    fun onApproved()

}
