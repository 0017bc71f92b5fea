/*
 * An action whose result is ShemoreTags.shemoreNames, returned unchanged as Any.
 */
package com.torvilia.obm.vip.api

import com.torvilia.obm.vip.ShemoreTags
import com.valsaro.minebex.core.AbstractAction

class VipAdsMappingAction : AbstractAction<Any>() {
    override fun action(): Any {
        return ShemoreTags.shemoreNames
    }
}
