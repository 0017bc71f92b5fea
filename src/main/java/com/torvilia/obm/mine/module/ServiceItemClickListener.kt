/*
 * On a service tap, hands the whole Ads object to UrlRouter.openAds with the module's context.
 */
package com.torvilia.obm.mine.module

import android.view.View
import com.valsaro.minebex.ad.Ads
import com.valsaro.beishop.bdbase.UrlRouter

internal class ServiceItemClickListener(private val ads: Ads, private val module: ServiceModule) : View.OnClickListener {
    override fun onClick(v: View?) {
        UrlRouter.openAds(module.context, ads)
    }

}
