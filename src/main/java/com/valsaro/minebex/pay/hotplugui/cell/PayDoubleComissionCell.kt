/*
 * Cell for the double-commission comparison. It reads a card icon with its size, then the original
 * and the doubled commission, each with a title, amount, colours and its own tip dialog texts.
 * Every getter walks the JSON again on each access. Getters that go through a nested object return
 * an empty string, or 0f for the icon sizes, when the object or key is absent.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 双倍返佣
 */
class PayDoubleComissionCell(jsonObject: JsonObject):ItemCell<Any>(jsonObject) {

    /**
     * The icon and its two sizes all come from card_icon. If it is missing, tipIcon is an empty
     * string and the sizes are 0f.
     */
    val tipIcon:String
        get() = getJsonObjectFromFields("card_icon")?.get("icon")?.asString?:""

    val tipIconWidth:Float
        get() = getJsonObjectFromFields("card_icon")?.get("icon_width")?.asFloat?:0f

    val tipIconheight:Float
        get() = getJsonObjectFromFields("card_icon")?.get("icon_height")?.asFloat?:0f

    val tip:String
        get() = getStringValueFromFields("card_detail")

    /**
     * These four getters read the original_commission object, and the four after them read the
     * same keys from double_commission.
     */
    val originComissionTip:String
        get() = getJsonObjectFromFields("original_commission")?.get("title")?.asString?:""

    val originComissionTipColor:String
        get() = getJsonObjectFromFields("original_commission")?.get("title_color")?.asString?:""

    val originComission:String
        get() = getJsonObjectFromFields("original_commission")?.get("commission")?.asString?:""

    val originComissionColor:String
        get() = getJsonObjectFromFields("original_commission")?.get("commission_color")?.asString?:""

    val nowComissionTip:String
        get() = getJsonObjectFromFields("double_commission")?.get("title")?.asString?:""

    val nowComissionTipColor:String
        get() = getJsonObjectFromFields("double_commission")?.get("title_color")?.asString?:""

    val nowComission:String
        get() = getJsonObjectFromFields("double_commission")?.get("commission")?.asString?:""

    val nowComissionColor:String
        get() = getJsonObjectFromFields("double_commission")?.get("commission_color")?.asString?:""

    val desc:String
        get() = getStringValueFromFields("tips")

    /**
     * The left dialog texts read the tip_data object nested under original_commission. A missing
     * original_commission or tip_data falls back to an empty string.
     */
    val leftDialogTitle:String
        get() = getJsonObjectFromFields("original_commission")?.getAsJsonObject("tip_data")?.get("title")?.asString?:""

    val leftDialogContent:String
        get() = getJsonObjectFromFields("original_commission")?.getAsJsonObject("tip_data")?.get("content")?.asString?:""

    val leftDialogBtnDesc:String
        get() = getJsonObjectFromFields("original_commission")?.getAsJsonObject("tip_data")?.get("button_desc")?.asString?:""

    /**
     * The right dialog reads the same three keys from the tip_data nested under double_commission.
     */
    val rightDialogTitle:String
        get() = getJsonObjectFromFields("double_commission")?.getAsJsonObject("tip_data")?.get("title")?.asString?:""

    val rightDialogContent:String
        get() = getJsonObjectFromFields("double_commission")?.getAsJsonObject("tip_data")?.get("content")?.asString?:""

    val rightDialogBtnDesc:String
        get() = getJsonObjectFromFields("double_commission")?.getAsJsonObject("tip_data")?.get("button_desc")?.asString?:""

    /**
     * leftColor and rightColor are top-level fields, separate from the colour keys inside the two
     * commission objects.
     */
    val leftColor:String
        get() = getStringValueFromFields("left_color")

    val rightColor:String
        get() = getStringValueFromFields("right_color")
}
