/*
 * Exposes a VIP upgrade row's texts and selection flag, and turns two nested JSON objects into
 * typed beans with Gson. Each bean getter parses again on every access and returns null when
 * parsing fails.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.pay.model.DetailDialogBean

class PayVipUpgradeCell(var jsonObject: JsonObject?) : ItemCell<Any>(jsonObject) {

    val titleDesc: String?
        get() = getStringValueFromFields("title_desc")
    val rightTipsLable: String?
        get() = getStringValueFromFields("right_tips_lable")
    val titleLabel: String?
        get() = getStringValueFromFields("title_label")
    val isSelectVip: Int
        get() = getIntValueFromFields("is_selected_vip")
    /**
     * A new Gson instance parses detail_dialog into DetailDialogBean on each read, so callers that
     * need the bean often should keep the result.
     */
    val detailDialogModel: DetailDialogBean?
        get() {
            try {
                // Gson returns null when given a null element, so an absent detail_dialog gives
                // null without going through the catch.
                return Gson().fromJson(getJsonObjectFromFields("detail_dialog"), DetailDialogBean::class.java)
            } catch (e: Exception) {
                // Any parse failure, such as a JSON type mismatch, is printed and swallowed, so
                // callers see only null.
                e.printStackTrace()
            }
            return null
        }
    val titleIconBean:TitleIcon?
        get()  {
            try {
                return Gson().fromJson(getJsonObjectFromFields("title_icon"),TitleIcon::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    /**
     * Gson fills this from title_icon by the SerializedName keys. Width and height stay 0 when
     * their keys are absent.
     */
    class TitleIcon {
        @JvmField @SerializedName("icon") var icon: String? = null
        @JvmField @SerializedName("icon_width") var iconWidth: Int = 0
        @JvmField @SerializedName("icon_height") var iconHeight: Int = 0
    }
}
