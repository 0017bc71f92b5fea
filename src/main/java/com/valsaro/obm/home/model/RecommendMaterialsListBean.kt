/*
 * Holds one recommended material entry parsed from JSON by Gson, with keys such as material_id
 * taken from the @SerializedName strings.
 */
package com.valsaro.obm.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Since every parameter has a default, absent keys leave flags false and ids 0 rather than null.
 */
data class RecommendMaterialsListBean(
        @SerializedName("nick")
        val nick: String? = "",
        @SerializedName("img")
        val img: String? = "",
        @SerializedName("isVideoMaterial")
        val isVideoMaterial: Boolean? = false,
        @SerializedName("iid")
        val iid: Int? = 0,
        @SerializedName("shareMaterial")
        val shareMaterial: Boolean? = false,
        @SerializedName("pid")
        val pid: Int? = 0,
        @SerializedName("avatar")
        val avatar: String? = "",
        @SerializedName("desc")
        val desc: String? = "",
        @SerializedName("target")
        val target: String? = "",
        @SerializedName("material_id")
        val materialId: Int? = 0
): MineBexBaseModel()
