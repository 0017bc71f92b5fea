/*
 * Turns a finished image load into the background of ll_right_3; the layout is looked up through
 * findCachedView, so repeated loads reuse one lookup.
 */
package com.valsaro.beishop.home.home.view

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.LinearLayout
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.SceneInfov4Model

class RightBlock3ImageLoader(val bean: SceneInfov4Model.RightBlockBean, val view: SceneInfoV4View) : ImageLoadListener2 {
    override fun onLoadFailed(view: View?, url: String?, e: String?) {
    }

    override fun onLoadStarted(target: View?) {
    }

    override fun onLoadSuccessed(target: View?, url: String?, result: Any?) {
        // Only a Bitmap can be wrapped in a BitmapDrawable, so any other result is dropped here.
        if (result !is Bitmap) {
            return
        }
        (view.findCachedView(R.id.ll_right_3) as LinearLayout).setBackgroundDrawable(BitmapDrawable(null, result))
    }

}
