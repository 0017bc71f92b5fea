/*
 * Fills a VIP banner from a PdtDetailDynamicInfo.VipYaofeng: a background image, a subtitle and a
 * line of up to three selling points. The background height and the subtitle margins are scaled
 * from a design width of 750 to the screen width. The selling points are joined with " | " and cut
 * where they would overflow the space right of the 270-unit mark.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo

class VipBeltView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_belt, this)
    }

    private val paint = Paint()

    /**
     * A null argument returns at once and leaves the view's visibility unchanged.
     */
    fun updateVipBelt(vipYaofeng: PdtDetailDynamicInfo.VipYaofeng?) {
        if (vipYaofeng == null) {
            return
        }
        visibility = View.VISIBLE
        // Changed only inside the image-load callback, so the margins set below use 750 unless
        // that callback has already run.
        var imgWidth = 750f
        vipYaofeng.mImgBg?.let { imgExtModel ->
            findViewById<ImageView>(R.id.iv_vip_yaofeng)?.let { ivVip ->
                ivVip.loadImgByUrl(imgExtModel.mUrl) {
                    imgWidth = imgExtModel.mWidth.toFloat()
                    // Example: on a 1080px screen, a 750x150 image gets a height of 1080/750*150 =
                    // 216px.
                    findViewById<ImageView>(R.id.iv_vip_yaofeng).layoutParams.height =
                        (CommonUtil.getScreenWidth(context) / imgWidth * imgExtModel.mHeight).toInt()
                }
            }

        }
        // The paint is never drawn with; it only measures selling-point text at 13dp.
        paint.textSize = CommonUtil.dpToPxAppContext(13f).toFloat()

        // On a 1080px screen with width 750, the margins are top 90, left 34 and right 1080 - 388
        // = 692, so the title stays between design x 24 and 270.
        val tvVipTitle = findViewById<TextView>(R.id.tv_vip_title)
        tvVipTitle?.text = vipYaofeng.subTitle
        (tvVipTitle?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            (CommonUtil.getScreenWidth(context) / imgWidth * 63f).toInt()
        (tvVipTitle?.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            (CommonUtil.getScreenWidth(context) / imgWidth * 24f).toInt()
        (tvVipTitle?.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
            CommonUtil.getScreenWidth(context) - (CommonUtil.getScreenWidth(context) / imgWidth * 270f).toInt()
        val sellPointList = vipYaofeng.sellPoint

        // With no selling points the previous selling-point text is left in place.
        if (sellPointList.isNullOrEmpty()) {
            return
        }
        val tmpList =
            if (sellPointList.size > 3) sellPointList.subList(0, 3) else sellPointList

        (findViewById<ConstraintLayout>(R.id.layout_content).layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            (CommonUtil.getScreenWidth(context) / 750f * 270f).toInt()

        // Example: a 1080px screen at density 3 gives 1080 - 388 - 60 = 632px.
        val maxMeasure =
            CommonUtil.getScreenWidth(context) - (CommonUtil.getScreenWidth(context) / 750f * 270f).toInt() - CommonUtil.dpToPxAppContext(
                20f
            )
        var currentMeasure = 0f
        val stpBuilder = StringBuilder()
        // The running width includes each " | " separator. Once it passes maxMeasure, that item is
        // skipped, and because the total only grows, every later item is skipped too.
        tmpList.forEachIndexed { index, s ->
            val sb = StringBuilder()
            if (index != 0) {
                sb.append(" | ")
            }
            sb.append(s)
            currentMeasure = paint.measureText(sb.toString()) + currentMeasure
            if (currentMeasure > maxMeasure) {
                return@forEachIndexed
            }
            stpBuilder.append(sb)
        }
        findViewById<TextView>(R.id.tv_vip_sold_point)?.text = stpBuilder

    }
}
