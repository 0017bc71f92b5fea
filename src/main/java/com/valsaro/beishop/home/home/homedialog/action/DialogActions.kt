/*
 * Empty class with a bare companion; in HomeDialogManager it serves only as a let receiver.
 */
package com.valsaro.beishop.home.home.homedialog.action

class DialogActions {
    companion object
}
