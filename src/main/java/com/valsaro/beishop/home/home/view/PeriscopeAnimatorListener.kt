/*
 * Adds one bubble to the pl_periscope layout each time the animator repeats; the start, end and
 * cancel callbacks are empty, so no bubble appears before the first repeat.
 */
package com.valsaro.beishop.home.home.view

import android.animation.Animator
import com.valsaro.minebex.bizview.view.PeriscopeLayout
import com.valsaro.beishop.home.R

class PeriscopeAnimatorListener(val view: SceneInfoV4View) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
        (view.findCachedView(R.id.pl_periscope) as PeriscopeLayout).addBubble()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
