/*
 * Routed screen that hosts SuperSellFrameFragment through FragmentHost, with the toolbar helper
 * turned off and a styled status bar.
 */
package com.valsaro.beishop.home.second

import android.os.Bundle
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.utils.FragmentHost
import com.valsaro.minebex.utils.StatusBarStyler
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.home.R

@Router(bundleName = "Home", value = ["bd/super_sale/home"])
class SuperSellHomeActivity : BdBaseActivity() {

    private var fragmentHelper: FragmentHost? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_sell_home_activity_layout)
        StatusBarStyler.setStatusBarStyle(this, 0, true)

        fragmentHelper = FragmentHost(this)

        // The fragment gets the launch extras, or an empty bundle, plus analyse_target set to this
        // screen's route.
        val bundle = intent.extras ?: Bundle()
        bundle.putString("analyse_target", "bd/super_sale/home")
        fragmentHelper!!.switchTo(SuperSellFrameFragment::class.java.name, bundle)
    }
}
