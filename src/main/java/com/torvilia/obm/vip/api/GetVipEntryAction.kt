/*
 * An action whose result is the VipHomeFragment class object, not an instance of it.
 */
package com.torvilia.obm.vip.api

import com.torvilia.obm.vip.VipHomeFragment
import com.valsaro.minebex.core.AbstractAction

class GetVipEntryAction : AbstractAction<Void>() {
    override fun action(): Any {
        return VipHomeFragment::class.java
    }
}
