/*
 * Wraps a success flag and optional message around a nullable Data payload that groups the area
 * models with a dialog.
 */
package com.torvilia.obm.vip.model

import com.torvilia.obm.model.ImageDialogModel
import com.valsaro.minebex.model.MineBexBaseModel

data class VipModel(
    var success: Boolean,
    var message: String?,
    var data: Data?
) : MineBexBaseModel() {
    /**
     * Every field is nullable, so any area or background value may be absent and needs a null
     * check.
     */
    data class Data(
        var backgroundImageColors: List<String>?,
        var backgroundImage: String?,
        var accountArea: AccountArea?,
        var cardArea: CardArea?,
        var topLevelArea: TopLevelArea?,
        var userArea: UserArea?,
        var upgradeArea: UpgradeArea?,
        var dialog: ImageDialogModel?,
    ) : MineBexBaseModel()
}
