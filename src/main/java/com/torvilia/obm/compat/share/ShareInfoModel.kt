/*
 * Holds a share response: a success flag, an optional message and an optional payload of share
 * targets, links, mini program fields, display text and a poster. All three nested levels extend
 * MineBexBaseModel, and every field is a var.
 */
package com.torvilia.obm.compat.share

import com.valsaro.minebex.model.MineBexBaseModel

data class ShareInfoModel(
    var success: Boolean,
    var message: String?,
    var data: Data?
) : MineBexBaseModel() {
    /**
     * weexData holds untyped values as Any, and platforms is a MutableList that callers can edit
     * in place.
     */
    data class Data(
        var weexUrl: String?,
        var weexData: Map<String, Any>?,
        var platforms: MutableList<String>?,
        var copyLink: String?,
        var mini_program_id: String?,
        var mini_program_path: String?,
        var title: String?,
        var desc: String?,
        var image: String?,
        var url: String?,
        var mini_program_poster: MiniProgramPoster?
    ) : MineBexBaseModel() {
        /**
         * price and ori_price are whole-number Ints, and either may be null.
         */
        data class MiniProgramPoster(
            var image: String?,
            var title: String?,
            var desc: String?,
            var price: Int?,
            var ori_price: Int?,
            var avatar: String?,
            var shop_name: String?,
            var comment: String?
        ) : MineBexBaseModel()

    }
}
