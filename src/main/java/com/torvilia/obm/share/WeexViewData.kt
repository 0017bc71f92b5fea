/*
 * Holds a snapshot result: a local file path read from the JSON key local, plus the Bitmap loaded
 * from it.
 */
package com.torvilia.obm.share

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class WeexViewData : MineBexBaseModel() {
    @SerializedName("local")
    var localUrl: String = ""
        get() {
            if (!field.startsWith("file://"))
                field = "file://$field"
            return field
        }
    var bitmap: Bitmap? = null
}
