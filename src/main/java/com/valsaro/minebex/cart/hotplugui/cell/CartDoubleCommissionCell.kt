/*
 * Reads a cart promotion cell's title, description, end time, image model and background colour
 * string from its JSON fields once, at construction. DoubleCommissionHolder uses these values when
 * it binds the cell.
 */
package com.valsaro.minebex.cart.hotplugui.cell

import android.graphics.Color
import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.beishop.bdbase.model.BdImageCommonModel

class CartDoubleCommissionCell(json: JsonObject) : ItemCell<Any>(json) {
    var mTitle: String = getStringValueFromFields("title")
    var mDesc: String = getStringValueFromFields("desc")
    var mEndTime: Long = getLongValueFromFields("endtime")
    var mImg: BdImageCommonModel? = JsonUtils.parse(this.getJsonObjectFromFields("img"), BdImageCommonModel::class.java)
    /**
     * A white background yields "FFFFFF"; any other colour becomes its hex digits through
     * Integer.toHexString.
     */
    var mBgColorStr: String? = if(mBackgroundColor != Color.WHITE) Integer.toHexString(mBackgroundColor) else "FFFFFF"

    /**
     * Yields 0 when fields is null, the key is absent, or its value is not a JSON primitive.
     */
    private fun getLongValueFromFields(key: String): Long{
        return fields?.let { json ->
            json[key]?.let {
                if (it.isJsonPrimitive){
                    it.asLong
                } else {
                    null
                }
            }
        } ?: 0
    }
}
