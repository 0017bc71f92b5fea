/*
 * Keeps references to a top-level card's background image and two text views, plus the card width
 * (screen width minus 32dp) computed once. It has no bind method. TopLevelClickListener opens the
 * area's cardRightTarget with the holder's context.
 */
package com.torvilia.obm.vip.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvilia.obm.vip.R
import com.torvilia.obm.vip.model.TopLevelArea
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.UrlRouter

class TopLevelHolder(var itemView: View) {

    val context = itemView.context

    val backgroundImage = itemView.findViewById<ImageView>(R.id.card_background_image)
    val topLevelBenefitText = itemView.findViewById<TextView>(R.id.top_level_benefit)
    val growthValueText = itemView.findViewById<TextView>(R.id.growth_value)

    val cardWidth = CommonUtil.getScreenWidth(itemView.context) - CommonUtil.dpToPxAppContext(32f)

    class TopLevelClickListener(private val holder: TopLevelHolder, private val area: TopLevelArea) : View.OnClickListener {
        override fun onClick(view: View) {
            UrlRouter.open(holder.context, area.cardRightTarget)
        }
    }
}
