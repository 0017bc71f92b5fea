/*
 * Gson fills this model from a settings response, then getSettingList flattens its raw "data"
 * array of arrays into one list of SettingDatasModel objects, keeping their order.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class AboutModel: MineBexBaseModel() {

    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("message")
    var message: String? = null

    @SerializedName("feed_back")
    var feedBack: String? = null

    @SerializedName("data")
    var settingDatas: JsonArray? = null


    //解析数据(对外使用)
    fun getSettingList(): List<Any>?{
        val dataArr = settingDatas
        val datas = ArrayList<Any>()
        // Null comes back when "data" is absent or empty, while a non-empty array whose groups
        // hold no objects gives an empty list.
        if(dataArr != null && dataArr.size() > 0){
            for (item in dataArr) {
                // Only nested arrays are read, so other top-level items and non-object entries
                // inside a group are skipped.
                if(item.isJsonArray){
                    for (settingItem in item.asJsonArray){
                        if(settingItem.isJsonObject){
                            datas.add(Gson().fromJson(settingItem, SettingDatasModel::class.java))
                        }
                    }
                }
            }
            return datas
        }else{
            return null
        }
    }
}
