package com.valsaro.obm.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.bdbase.UrlRouter

/**
 * 悬浮广告: slides half off the right edge while the list moves and comes back when it rests.
 */
class ObmHomeFloatingImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    /** The list's scroll offset; the view stays out while the list is at its top. */
    var offsetProvider: () -> Int = { 0 }

    /**
     * Only takes effect once the owner adds it to the list as a scroll listener.
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Tucked only while the list moves away from its top; when it rests, or at offset 0,
            // the view returns.
            val tucked = newState != RecyclerView.SCROLL_STATE_IDLE && offsetProvider() > 0
            // Slides right by half the current width, e.g. 60 px for a 120 px view, at half
            // opacity over 200 ms.
            animate().translationX(if (tucked) width / 2f else 0f).alpha(if (tucked) 0.5f else 1f).setDuration(200).start()
        }
    }

    /** Routes the ad and tracks the click under the ad's event name. */
    class AdClickListener(private val view: ObmHomeFloatingImageView, private val ad: Ads) : View.OnClickListener {
        override fun onClick(v: View?) {
            UrlRouter.route(view.context, ad)
            val map = HashMap<String, Any?>()
            map["e_name"] = ad.e_name
            PageTracker.getInstance().trackGlobalEvent("event_click", map)
        }
    }
}
