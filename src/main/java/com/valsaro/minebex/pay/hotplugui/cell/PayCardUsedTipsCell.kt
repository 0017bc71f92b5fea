/*
 * Cell for a used-card tip row. It exposes the card image and tip data both as raw JSON and as
 * typed models. The typed getters turn the JSON back into a string and parse it with Gson each
 * time they are read.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.pay.model.CardImg
import com.valsaro.minebex.pay.model.PayTipData

class PayCardUsedTipsCell(jsonObject: JsonObject): ItemCell<Any>(jsonObject) {
    val cardUsed:String
        get() = getStringValueFromFields("card_used")

    val valuePrice:String
        get() = getStringValueFromFields("value_price")

    val cardImg:JsonObject?
        get() = getJsonObjectFromFields("card_img")

    val tipData:JsonObject?
        get() = getJsonObjectFromFields("tip_data")

    val cardImgData:CardImg?
        get() {
            // A missing card_img gives null instead of parsing. The check and the parse each call
            // the getter, so the field is looked up twice.
            if (null != cardImg) {
                return Gson().fromJson(cardImg.toString(), CardImg::class.java)
            }
            return null
        }

    val payTipModle:PayTipData?
        get() {
            if (null != tipData) {
                // A new Gson instance parses the tip JSON on every read. Callers that read
                // payTipModle repeatedly should keep the result.
                return Gson().fromJson(tipData.toString(), PayTipData::class.java)
            }
            return null
        }

}
