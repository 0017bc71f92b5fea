/*
 * Router action that shows DoubleCommissionFloat when bg_img is not blank, then sets its
 * visibility, and returns true.
 */
package com.valsaro.minebex.api

import com.minebex.android.hbrouter.action.HBAbstractAction
import com.minebex.android.hbrouter.annotations.Action
import com.valsaro.beishop.bdbase.DoubleCommissionFloat

@Action(bundleName = "Compat", value = "bd/doublecommission/float")
class DoubleCommissionViewAction : HBAbstractAction<MutableMap<String, String>>() {

    override fun action(params: MutableMap<String, String>): Any {
        params["bg_img"]?.let { bgImg ->
            if (bgImg.isNotBlank()) {
                // When end_time is missing the value 0 is passed; a non-numeric value throws from
                // toLong.
                DoubleCommissionFloat.show(params["end_time"]?.toLong() ?: 0, params["desc"], params["bg_img"], params["target"])
            }
        }

        // Only "true" in any case gives true; a missing need_show also gives true, and "yes" gives
        // false.
        DoubleCommissionFloat.setVisible(params["need_show"]?.toBoolean() ?: true)

        return true
    }
}
