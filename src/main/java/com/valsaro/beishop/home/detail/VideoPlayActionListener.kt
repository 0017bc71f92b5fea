/*
 * When the video player reports a play action, hides the fragment's detail container if it exists;
 * INVISIBLE keeps its layout space.
 */
package com.valsaro.beishop.home.detail

import android.view.View
import com.valsaro.beishop.bdbase.view.video.PlayActionListener

class VideoPlayActionListener(private val fragment: PdtDetailFragment) : PlayActionListener {

    override fun onTriggered() {
        if (fragment.detailContainer != null) {
            fragment.detailContainer!!.visibility = View.INVISIBLE
        }
    }
}
