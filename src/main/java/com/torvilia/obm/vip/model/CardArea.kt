/*
 * Holds the display data for one card section as mutable properties: a background icon, benefit
 * text, progress values with their colors and icons, and upgrade and right-side texts with their
 * targets.
 */
package com.torvilia.obm.vip.model

import com.torvilia.obm.model.BaseIcon
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Only cardProgress and cardProgressMax are non-null Ints, so they must always be supplied; every
 * other field may be null.
 */
data class CardArea(
        var backgroundImage: BaseIcon?,

        // Benefit
        var cardBenefit: String?,
        var cardBenefitColor: String?,

        // Progress bar
        var cardProgress: Int,
        var cardProgressColor: String?,
        var progressIcon: String?,
        var progressFontIcon: String?,
        var cardProgressMax: Int,
        var cardProgressMaxColor: String?,
        var progressLineColor: String?,
        var progressBaseLineColor: String?,

        var cardUpgradeBenefit: String?,
        var cardRightText: String?,
        var cardUpgradeColor: String?,
        var cardUpgradeBgColors: List<String>?,
        var cardRightArrow: String?,
        var cardRightTarget: String?,
        var cardTarget: String?
) : MineBexBaseModel()
