/*
 * Binds a nullable growth-value bean into an inflated ConstraintLayout: a null bean hides the
 * whole view, otherwise avatar, title, description and progress are filled in. A click opens the
 * bean's target through UrlRouter and then reports a click event.
 */
package com.valsaro.beishop.home.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.HomeProductModel

/**
 * @description： v0成长值
 */
class GrowthValueView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_growth_value, this)
    }

    fun setData(bean: HomeProductModel.GrowthValueBean?) {
        // Visibility is set before the null check, so a null bean hides the view and the return
        // below leaves the old child contents untouched.
        visibility = if (bean == null) {
            GONE
        } else {
            VISIBLE
        }
        if (bean == null) {
            return
        }
        findViewById<CircleImageView>(R.id.iv_growth_value_avatar)?.loadImgByUrl(bean.mAvatar)
        findViewById<TextView>(R.id.tv_growth_value_title)?.text = bean.mTitle
        findViewById<TextView>(R.id.tv_growth_value_desc)?.text = bean.mDesc
        // Replaced on every call, so a click always uses the bean from the latest setData.
        setOnClickListener(ClickListener(bean, this))
        // Progress is clamped: 0 stays 0, and anything else below 10 becomes 10 so a small nonzero
        // value stays visible. For example 3 → 10, -5 → 10, 45 → 45.
        findViewById<ProgressBar>(R.id.pb_growth_value)?.progress =
            if (bean.mProgress == 0) 0 else if (bean.mProgress < 10) 10 else bean.mProgress
    }

    private class ClickListener(
        private val bean: HomeProductModel.GrowthValueBean,
        private val view: GrowthValueView
    ) : OnClickListener {
        override fun onClick(v: View) {
            UrlRouter.tryOpenUrl(view.context, bean.mTarget)
            view.eventClick {
                "e_name" to "V0成长值进度点击"
            }
        }
    }
}
