/*
 * Pairs one toolbar button's action with its look; either may be null.
 */
package com.valsaro.beishop.home.detail.bottom

import com.valsaro.minebex.model.MineBexBaseModel

data class ButtonInfo(var action: ActionModel?, var button: ButtonModel?) : MineBexBaseModel()
