/*
 * Holds a top-level section's background icon, a required growthValue count, and a nullable
 * right-side text and target.
 */
package com.torvilia.obm.vip.model

import com.torvilia.obm.model.BaseIcon
import com.valsaro.minebex.model.MineBexBaseModel

data class TopLevelArea(
        var backgroundImage: BaseIcon?,
        var growthValue: Int,
        var cardRightText: String?,
        var cardRightTarget: String?
) : MineBexBaseModel()
