/*
 * Sets a loaded bitmap as the background of the ll_left_container layout inside the given
 * SceneInfoV4View; the start and failure callbacks are empty, so a failed load keeps the old
 * background.
 */
package com.valsaro.beishop.home.home.view

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.LinearLayout
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.SceneInfov4Model

class LeftBlockImageLoader(val view: SceneInfoV4View, val bean: SceneInfov4Model.LeftBlockBean) : ImageLoadListener2 {
    override fun onLoadFailed(view: View?, url: String?, e: String?) {
    }

    /**
     * The parameter is named target, so view below is the SceneInfoV4View property.
     */
    override fun onLoadSuccessed(target: View?, url: String?, result: Any?) {
        // Any result that is not a Bitmap, null included, leaves the background unchanged.
        if (result !is Bitmap) {
            return
        }
        (view.findCachedView(R.id.ll_left_container) as LinearLayout).setBackgroundDrawable(BitmapDrawable(null, result))
    }

    override fun onLoadStarted(target: View?) {
    }
}
