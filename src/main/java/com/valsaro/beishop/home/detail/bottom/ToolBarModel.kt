/*
 * Gson-mapped toolbar data: ButtonInfo lists read from the keys sub_buttons and main_buttons.
 */
package com.valsaro.beishop.home.detail.bottom

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class ToolBarModel(
    @SerializedName("sub_buttons") var subButtons: List<ButtonInfo>?,
    @SerializedName("main_buttons") var mainButtons: List<ButtonInfo>?
) : MineBexBaseModel()
