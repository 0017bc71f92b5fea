/*
 * Banner carousel on BaseLoopView that supplies its own layout, a BdAdLoopAdapter over ads, and an
 * "n/total" counter. initViews inflates the banner layout into this view and assigns viewPager and
 * indexText. The page listener and the adapter both use viewPager, so initViews must run before
 * either.
 */
package com.valsaro.obm.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.valsaro.beishop.bdbase.ads.BaseLoopView
import com.valsaro.beishop.bdbase.ads.BdAdLoopAdapter
import com.valsaro.beishop.bdbase.ads.BdBaseLoopAdapter
import com.valsaro.beishop.home.R

class ObmAdsLoopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : BaseLoopView(context, attrs, defStyleAttr) {
    /**
     * Null until initViews assigns it, which is why the counter updates use ?.
     */
    private var indexText: TextView? = null

    fun setLoopLayout(layoutId: Int) {
        loopLayout = layoutId
    }

    override fun initViews() {
        val itemLayout =
            LayoutInflater.from(context).inflate(R.layout.layout_obm_home_banner_view, this)
        viewPager = itemLayout.findViewById(R.id.view_pager)
        indexText = itemLayout.findViewById(R.id.tv_index)
    }

    override fun bindPageChangeListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // With 5 ads, adapter position 7 becomes 2, so the counter reads 3/5 and currentIndex
            // is 2.
            override fun onPageSelected(position: Int) {
                var pos = position
                // The adapter's position can run past the data size, so it is reduced modulo the
                // size; if ads is empty this divides by zero.
                pos %= ads.size
                indexText?.text = (pos + 1).toString() + "/" + ads.size
                currentIndex = pos
                adapter?.let {
                    if (pos == 0) {
                        it
                    } else if (pos == ads.size - 1) {
                        it
                    }
                    Unit
                }
            }
        })
    }

    override fun createAdapter(): BdBaseLoopAdapter {
        return BdAdLoopAdapter(context, ads, viewPager)
    }

    override fun updateIndicator(size: Int) {
        // The counter is shown only when there is more than one ad.
        indexText?.visibility = if (size > 1) View.VISIBLE else View.GONE
    }
}
