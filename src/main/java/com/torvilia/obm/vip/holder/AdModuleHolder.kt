/*
 * Fills a grid with one tappable icon tile per ad on each bind. onBind clears the grid, then
 * inflates and sizes a tile for each Ads entry, loads its image and title, and attaches an
 * AdClickListener that opens the ad's target with the holder's context.
 */
package com.torvilia.obm.vip.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.torvilia.obm.vip.R
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter

class AdModuleHolder(context: Context?, parent: ViewGroup) : VipAreaHolder<Any>(context, parent) {

    private val gridContainer: GridLayout = itemView.findViewById(R.id.gl_container)
    // Four icons per row
    private val columnWidth: Int = CommonUtil.getScreenWidth(context) / 4

    override fun getLayoutId(): Int {
        return R.layout.vip_home_utils_icon_ad_module
    }

    override fun onBind(data: Any) {
        val adModule = data as List<Ads>
        // Clearing first keeps a rebind from stacking tiles from earlier data.
        gridContainer.removeAllViews()
        adModule.forEach { ad ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.vip_home_utils_icon_ad_item, gridContainer, false)
            val adIcon = itemView.findViewById<ImageView>(R.id.icon)
            val adTitle = itemView.findViewById<TextView>(R.id.title)
            itemView.layoutParams.width = columnWidth

            ImageLoader.with(context).load(ad.img).into(adIcon)
            BeidianUtils.setTextOrHide(adTitle, ad.title)
            itemView.setOnClickListener(AdClickListener(ad, this))

            gridContainer.addView(itemView)
        }
    }

    internal class AdClickListener(private val ads: Ads, private val holder: AdModuleHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            UrlRouter.open(holder.context, ads.target)
        }
    }
}
