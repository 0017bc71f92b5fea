/*
 * Action attached to a toolbar button; ToolBarButton dispatches on its type string.
 */
package com.valsaro.beishop.home.detail.bottom

import com.valsaro.minebex.model.MineBexBaseModel

data class ActionModel(var type: String?, var target: String?) : MineBexBaseModel()
