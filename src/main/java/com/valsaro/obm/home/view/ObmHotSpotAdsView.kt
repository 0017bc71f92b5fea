/*
 * Inflates the hot-spot ads layout into itself and adds no behavior beyond LinearLayout and that
 * layout; defStyleAttr defaults to -1.
 */
package com.valsaro.obm.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valsaro.beishop.home.R

class ObmHotSpotAdsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_obm_hot_spot_ads_view, this)
    }
}
