/*
 * Holds the views of a membership card area and the listeners that open its card and right-side
 * targets. It has no bind method, so the caller fills the views. minHeight and maxWidth are pixel
 * bounds computed once at construction. setTextColorSafely applies a colour string to a TextView
 * and leaves the colour unchanged when parsing fails.
 */
package com.torvilia.obm.vip.holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvilia.obm.vip.R
import com.torvilia.obm.vip.model.CardArea
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.UrlRouter

class CardAreaHolder(var itemView: View) {

    val context = itemView.context

    val backgroundImage = itemView.findViewById<ImageView>(R.id.card_background_image)
    val benefitDesc = itemView.findViewById<TextView>(R.id.card_benefit_desc)
    val growthValueLabel = itemView.findViewById<TextView>(R.id.growth_value_label)
    val progressText = itemView.findViewById<TextView>(R.id.card_progress)
    val maxProgressText = itemView.findViewById<TextView>(R.id.card_max_progress)
    val upgradeBenefitText = itemView.findViewById<TextView>(R.id.card_upgrade_benefit)
    val rightText = itemView.findViewById<TextView>(R.id.card_right_text)
    val rightArrow = itemView.findViewById<ImageView>(R.id.card_right_arrow)
    val upgradeContainer = itemView.findViewById<View>(R.id.card_upgrade_container)

    /**
     * Mutable; starts as 90dp converted to pixels.
     */
    var minHeight = CommonUtil.dpToPxAppContext(90f)
    /**
     * Screen width less 32dp; for example, a 1080px screen at density 3 gives 1080 - 96 = 984px.
     */
    val maxWidth = CommonUtil.getScreenWidth(itemView.context) - CommonUtil.dpToPxAppContext(32f)

    companion object {
        fun setTextColorSafely(valueStr: String?, view: TextView) {
            try {
                // A null or unrecognised string makes parseColor throw, and the catch below then
                // keeps the view's previous colour.
                val valueColor = Color.parseColor(valueStr)
                view.setTextColor(valueColor)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens area.cardTarget with the holder's context when the card is tapped.
     */
    class CardClickListener(private val holder: CardAreaHolder, private val area: CardArea) : View.OnClickListener {
        override fun onClick(view: View) {
            UrlRouter.open(holder.context, area.cardTarget)
        }
    }

    /**
     * Opens area.cardRightTarget instead, for the right-side text and arrow.
     */
    class CardRightClickListener(private val holder: CardAreaHolder, private val area: CardArea) : View.OnClickListener {
        override fun onClick(view: View) {
            UrlRouter.open(holder.context, area.cardRightTarget)
        }
    }
}
