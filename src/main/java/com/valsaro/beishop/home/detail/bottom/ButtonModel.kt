/*
 * Gson-mapped look of one toolbar button. BottomToolBar reads only the background colour string
 * and the HTML title, not the two image fields.
 */
package com.valsaro.beishop.home.detail.bottom

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class ButtonModel(
    @SerializedName("background_color")
    var backgroundColor: String?,
    @SerializedName("image")
    var image: Image?,
    @SerializedName("image_selected")
    var imageSelected: Image?,
    @SerializedName("title")
    var title: String?
) : MineBexBaseModel()
