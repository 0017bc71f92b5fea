/*
 * Promotion banner data in the mine home response, made of BaseIcon images plus description,
 * right-hand text and target, all nullable.
 */
package com.torvilia.obm.mine.model

import androidx.annotation.Keep
import com.torvilia.obm.model.BaseIcon
import com.valsaro.minebex.model.MineBexBaseModel

@Keep
data class PromotionArea(
    var icon: BaseIcon?, var desc: String?,
    var backgroundImage: BaseIcon?, var rightText: String?, var target: String?
) : MineBexBaseModel()
