package com.valsaro.obm.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.obm.home.model.RecommendMaterialsListBean

/**
 * 首页精选商品模块: two material slots whose views come from the layout (looked up by id and cached).
 */
class ObmGoodProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val viewCache = HashMap<Int, View>()

    init {
        orientation = VERTICAL
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        // The cast is unchecked, so a wrong T fails only where the result is used; each id goes
        // through findViewById once and is then read from the cache.
        return viewCache.getOrPut(id) { findViewById<View>(id) } as T
    }

    /** Opens the material's target and tracks the click with its item id. */
    class ProductClickListener(private val bean: RecommendMaterialsListBean, private val view: ObmGoodProductView) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the target before tracking; the event carries the fixed name and the item's
            // id.
            BeidianUtils.openTarget(view.context, bean.target)
            val map = HashMap<String, Any?>()
            map["e_name"] = "精选商品_点击"
            map["item_id"] = bean.iid
            PageTracker.getInstance().trackGlobalEvent("event_click", map)
        }
    }
}
