/*
 * Recipient-entry cell that adds two string getters to PayAddressCell, reading client_name and
 * phone_num from its fields on every access.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject

/**
 * 收件人填写
 */
class PayAddressNewCell(jsonObject: JsonObject):PayAddressCell(jsonObject){

    val clientName:String
        get() = getStringValueFromFields("client_name")

    val phoneName:String
        get() = getStringValueFromFields("phone_num")
}
