/*
 * Wraps one HomeDialogModel in its own distinct holder type.
 */
package com.valsaro.beishop.home.home.homedialog.holder

import com.valsaro.beishop.home.home.homedialog.model.HomeDialogModel

class DialogModelHolderD(val model: HomeDialogModel)
