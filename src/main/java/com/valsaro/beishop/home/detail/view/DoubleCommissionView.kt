/*
 * Shows a commission strip: a background image, an icon, a text line and an optional tap target
 * opened through UrlRouter. bindDoubleCommission fills it from a DoubleCommissionInfoModel;
 * updateBannerInfo rewrites the same icon, text and click target from an AllowanceBannerInfo, so
 * whichever runs last wins.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.loadImgByUrlWithCallback
import com.valsaro.beishop.bdbase.extension.loadImgByUrlWithParams
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.model.AllowanceBannerInfo
import com.valsaro.beishop.home.detail.model.DoubleCommissionInfoModel

class DoubleCommissionView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    /**
     * Every constructor ends here, so the layout is always inflated into this view.
     */
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.pdt_double_commission_view_layout, this)
    }

    fun bindDoubleCommission(doubleCommission: DoubleCommissionInfoModel) {
        val ivBg = findViewById<ImageView>(R.id.iv_bg)

        ivBg.loadImgByUrl(doubleCommission.bgImg)

        findViewById<TextView>(R.id.tv_double_commission).text = doubleCommission.desc

        // The icon lookup is null-safe, so a layout without iv_icon just skips the icon.
        findViewById<ImageView>(R.id.iv_icon)?.run {
            this.loadImgByUrlWithParams(doubleCommission.mIcon, doubleCommission.mIconWidth, doubleCommission.mIconHeight)
        }

        // The click listener is set only when a target exists; with no target, any listener from
        // an earlier bind stays attached.
        if (doubleCommission.target != null) {
            setOnClickListener {
                UrlRouter.openUrl(context, doubleCommission.target)
            }
        }
    }

    fun updateBannerInfo(info: AllowanceBannerInfo?) {
        findViewById<ImageView>(R.id.iv_icon)?.let { iv ->
            iv.loadImgByUrlWithCallback(info?.icon) {
                // Sizes are applied in the load callback; a null info or size falls back to 0
                // before conversion by halfDpToPx.
                iv.layoutParams?.width = BeidianUtils.halfDpToPx(info?.iconWidth ?: 0)

                iv.layoutParams?.height = BeidianUtils.halfDpToPx(info?.iconHeight ?: 0)
            }
        }

        findViewById<TextView>(R.id.tv_double_commission)?.text = info?.title

        if (info != null && info.target != null) {
            setOnClickListener {
                UrlRouter.openUrl(context, info.target)
            }
        }
    }
}
