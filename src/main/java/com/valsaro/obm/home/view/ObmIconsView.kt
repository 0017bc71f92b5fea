package com.valsaro.obm.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.ad.Ads
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadImgByUrl

/**
 * 首页ICON图标: one equal-width cell (icon over title) per ad; a tap routes the ad.
 */
class ObmIconsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setIcons(icons: List<Ads>?) {
        // Old cells are removed so repeated calls do not stack; a null list leaves the row empty.
        removeAllViews()
        orientation = HORIZONTAL
        icons?.forEach { ad ->
            val cell = LinearLayout(context)
            cell.orientation = VERTICAL
            cell.gravity = Gravity.CENTER_HORIZONTAL
            val icon = ImageView(context)
            // Each icon is a 44 dp square.
            val size = BeidianUtils.dpToPx(44f)
            cell.addView(icon, LayoutParams(size, size))
            icon.loadImgByUrl(ad.img)
            val title = TextView(context)
            // Falls back to desc when the title is null.
            title.text = ad.title ?: ad.desc
            title.textSize = 12f
            cell.addView(title)
            cell.setOnClickListener { UrlRouter.route(context, ad) }
            // Width 0 with weight 1 splits the row evenly: four ads get a quarter each.
            addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
