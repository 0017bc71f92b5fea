/*
 * A VipAreaHolder that lays out one icon-and-title cell per ad. Each cell is a quarter of the
 * screen width and opens the ad's target when tapped. onBind clears the container first, so every
 * bind rebuilds all the cells from the given list.
 */
package com.torvilia.obm.vip.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torvilia.obm.vip.R
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter

class IconAdHolder(context: Context?, parent: ViewGroup) : VipAreaHolder<Any>(context, parent) {

    private val adContainer = itemView.findViewById<ViewGroup>(R.id.ad_container)

    /**
     * Computed once at construction; for example, a 1080px screen gives 270px per cell.
     */
    private val itemWidth: Int = CommonUtil.getScreenWidth(context) / 4

    override fun getLayoutId(): Int {
        return R.layout.vip_home_icon_ad_module
    }

    override fun onBind(model: Any) {
        // An unchecked cast; the caller must supply a List<Ads>.
        val ads = model as List<Ads>
        adContainer.removeAllViews()

        for (ad in ads) {
            val item = LayoutInflater.from(context).inflate(R.layout.vip_home_icon_ad_item, adContainer, false)

            val icon = item.findViewById<ImageView>(R.id.icon)
            val title = item.findViewById<TextView>(R.id.title)

            // Inflating with a parent gives the cell layoutParams, so the width can be overwritten
            // before the cell is added.
            item.layoutParams.width = itemWidth
            ImageLoader.with(context).load(ad.img).into(icon)
            BeidianUtils.setTextOrHide(title, ad.title)
            item.setOnClickListener(IconAdClickListener(ad, this))

            adContainer.addView(item)
        }
    }

    class IconAdClickListener(private val ad: Ads, private val holder: IconAdHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            UrlRouter.open(holder.context, ad.target)
        }

    }
}
