/*
 * Supplies the page views for a looping ad pager: the base adapter passes each ad's image URL to
 * createItemView, which builds a full-size, stretched ImageView and loads the image into it with
 * the base class's placeholder.
 */
package com.valsaro.beishop.bdbase.ads

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.imageloader.ImageLoader

class BdAdLoopAdapter(context: Context, loopData: List<Ads>, viewPager: ViewPager) : BdBaseLoopAdapter(context, loopData, viewPager) {
    override fun createItemView(imageUrl: String): View {
        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // An empty URL skips loading entirely, so that page stays a blank image view.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(context).load(imageUrl).placeholder(placeholderResId).into(view)
        }

        return view
    }
}
