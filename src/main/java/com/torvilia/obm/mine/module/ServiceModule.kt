/*
 * Lays out a list of Ads as service entries, each inflated into serviceContainer with a
 * quarter-screen width, an icon, a title and a ServiceItemClickListener. An empty list never
 * reaches onBind, because BaseModule hides the module instead.
 */
package com.torvilia.obm.mine.module

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.setTextOrGone
import com.valsaro.beishop.mine.R

class ServiceModule(context: Context?, parent: ViewGroup) : BaseModule<List<Ads>>(context, parent) {
    private val serviceContainer = itemView.rv<ViewGroup>(R.id.service_container)

    /**
     * Computed once at construction with integer division; a 1080px screen, for example, gives
     * 270px per entry.
     */
    private val itemWidth = CommonUtil.getScreenWidth(context) / 4

    override fun getLayoutId(): Int = R.layout.mine_home_service_module

    override fun onBind(model: List<Ads>) {
        // remove
        serviceContainer.removeAllViews()
        // add
        model.forEach {
            // Inflating against serviceContainer without attaching gives the view layout params,
            // which the width assignment below relies on; this local itemView shadows the base
            // field.
            val itemView = LayoutInflater.from(context).inflate(R.layout.mine_home_service_item, serviceContainer, false)
            val icon: ImageView = itemView.rv(R.id.icon)
            val title: TextView = itemView.rv(R.id.title)
            itemView.layoutParams.width = itemWidth
            ImageLoader.with(context).load(it.img).into(icon)
            title.setTextOrGone(it.title)
            itemView.setOnClickListener(ServiceItemClickListener(it, this))
            serviceContainer.addView(itemView)
        }
    }
}
