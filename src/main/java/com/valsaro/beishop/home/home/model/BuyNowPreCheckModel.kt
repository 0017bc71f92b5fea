/*
 * Describes a buy-now pre-check result: its scene, whether to show a popup, an activity id, the
 * popup content and the sub-items involved. Nested types build the popup from a title, subhead and
 * two buttons. Every field has a default value.
 */
package com.valsaro.beishop.home.home.model

import com.valsaro.minebex.model.MineBexBaseModel

data class BuyNowPreCheckModel(

    /**
     * 类型
     */
    val scene : String = "",

    /**
     * 是否显示弹窗
     */
    val showPopup: Boolean = false,

    val activityId: String = "",

    val popupContent: PopupContent? = null,

    val subItems : List<SubItems>? = null

): MineBexBaseModel(){

    /**
     * Popup text plus a left and right button, either of which may be null.
     */
    data class PopupContent(

        val title: String = "",

        val subhead: String = "",

        val leftButton: ButtonInfo? = null,

        val rightButton : ButtonInfo? = null

    ): MineBexBaseModel(){

        /**
         * Match type against the companion constants below; nothing in this class checks that it
         * holds one of them.
         */
        data class ButtonInfo(

            val type: String = "",

            val text: String = "",

            val target: String = ""

        ): MineBexBaseModel(){

            companion object{
                const val TYPE_CANCEL = "cancel"

                const val TYPE_JUMP = "jump"

                const val TYPE_PAY = "pay"
            }

        }

    }

    /**
     * One item entry: iid, skuId and num all default to zero.
     */
    data class SubItems(

        val iid: Int = 0,

        val skuId: Int = 0,

        val num : Int = 0,
    ): MineBexBaseModel()

}
