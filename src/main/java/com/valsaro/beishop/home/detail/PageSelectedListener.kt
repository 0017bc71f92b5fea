/*
 * Reacts to gallery page selection on the detail screen. Selecting page 1 while a video is
 * available and has started logs a float exposure event and posts the gallery's toast runnable.
 * Selecting page 0 after the video has started hides the detail container. Scroll callbacks do
 * nothing.
 */
package com.valsaro.beishop.home.detail

import androidx.viewpager.widget.ViewPager
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.home.detail.holder.ImageGalleryHolder
import com.valsaro.beishop.home.detail.holder.ImageGalleryHolder.ImageGalleryToastRunnable
import android.view.View

class PageSelectedListener(private val fragment: PdtDetailFragment) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        if (position == 1 && fragment.isVideoAvailable() && fragment.videoModule.started) {
            // Takes the first ImageGalleryHolder in the holder group; if there is none, holder is
            // null and tracking is skipped.
            val holder = fragment.holderGroup.holders.firstOrNull { it is ImageGalleryHolder }
                    as? ImageGalleryHolder
            if (holder != null && holder.videoAvailable) {
                val params = HashMap<String, Any?>()
                params["item_id"] = holder.itemId
                // e_name depends on currentIndex: 0 logs the page-name float exposure with the
                // uid, 1 logs the new-user coupon bubble exposure, and any other index sends the
                // event with only item_id.
                if (holder.currentIndex == 0) {
                    params["e_name"] = "APP商详_" + holder.pageName + "悬浮曝光"
                    params["uid"] = AccountManager.getUserInfo().mUId
                } else if (holder.currentIndex == 1) {
                    params["e_name"] = "APP商详_领新人券气泡曝光"
                }
                PageTracker.getInstance().trackGlobalEvent("float_start", params)
                // post queues the runnable on the container's UI thread instead of running it
                // inline.
                holder.mPdtCommunityToastContainer
                        .post(ImageGalleryToastRunnable(holder))
            }
        }
        if (position == 0 && fragment.videoModule.started && fragment.detailContainer != null) {
            fragment.detailContainer!!.visibility = View.INVISIBLE
        }
    }
}
