/*
 * Handles message code 100 by playing the hide animation on the fragment's go-to-cart container
 * and setting it GONE when the animation ends. Any other message code is ignored.
 */
package com.valsaro.beishop.home.detail

import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.valsaro.minebex.MinebexApp
import com.valsaro.beishop.home.R

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates it, so
 * messages are handled on that thread.
 */
class GoToCartHandler(private val fragment: PdtDetailFragment) : Handler() {

    override fun handleMessage(msg: Message) {
        if (msg.what == 100) {
            val hideGoToCartAnim = AnimationUtils.loadAnimation(
                MinebexApp.getApplication(), R.anim.hide_go_to_cart
            )
            hideGoToCartAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // The view is switched to GONE only if it is still VISIBLE when the animation
                    // ends, so a container hidden in the meantime is left as it is.
                    if (fragment.mContainerGoToCart.visibility == View.VISIBLE) {
                        fragment.mContainerGoToCart.visibility = View.GONE
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            fragment.mContainerGoToCart.startAnimation(hideGoToCartAnim)
        }
    }
}
