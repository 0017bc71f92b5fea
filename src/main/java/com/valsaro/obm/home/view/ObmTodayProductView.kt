/*
 * Inflates the today product layout. When tapped with pushBean set, it logs a click event with the
 * item id and then routes to the bean's target through UrlRouter.
 */
package com.valsaro.obm.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.home.R
import com.valsaro.obm.home.model.TodayPushListBean
import java.util.HashMap

class ObmTodayProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until a caller assigns it, and taps before then do nothing.
     */
    var pushBean: TodayPushListBean? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_today_product_view, this)

        setOnClickListener {
            pushBean?.let {
                val map = HashMap<String, Any?>()
                map["e_name"] = "今日必推模块_点击"
                map["item_id"] = it.iid
                PageTracker.getInstance().trackGlobalEvent("event_click", map)
                com.valsaro.beishop.bdbase.UrlRouter.navigate(context, it.target)
            }
        }
    }

}
