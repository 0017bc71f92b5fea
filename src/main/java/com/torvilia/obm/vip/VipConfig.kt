package com.torvilia.obm.vip

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.config.ConfigManager

/**
 * Remote config of the VIP page, read through ConfigManager.
 */
class VipConfig {

    @SerializedName("vip_benefit_bubble")
    var benefitBubble: BenefitBubble? = null

    class BenefitBubble {
        @SerializedName("enable")
        var enable: Int = 0

        @SerializedName("text")
        var text: String? = null
    }

    companion object {
        fun fetchBenefitBubble(): BenefitBubble? {
            // Null when there is no ConfigManager instance, no VipConfig, or no bubble entry.
            return ConfigManager.getInstance()?.getConfig(VipConfig::class.java)?.benefitBubble
        }
    }
}
