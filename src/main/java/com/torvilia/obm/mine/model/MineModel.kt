/*
 * Top-level mine home response: success decides whether MineHomePresenter hands data to the view,
 * and Data groups the user, promotion, account and order sections, each nullable.
 */
package com.torvilia.obm.mine.model

import androidx.annotation.Keep
import com.valsaro.minebex.model.MineBexBaseModel

@Keep
data class MineModel(var success: Boolean, var message: String?, var data: Data?) :
    MineBexBaseModel() {

    @Keep
    data class Data(
        var messageTarget: String?,
        var userArea: UserArea?,
        var promotionArea: PromotionArea?,
        var accountArea: AccountArea?,
        var orderArea: OrderArea?
    ) : MineBexBaseModel()
}
