/*
 * Shows an ad image over the whole window with a close button. Glide loads the image from ads.img.
 * When the ad has a positive width and height, the image view is resized to a fixed 300 dp width
 * that keeps the ad's aspect ratio. Tapping the image routes the ad through UrlRouter.openAds and
 * then closes the dialog.
 */
package com.torvilia.obm.dialogqueue.dialogs

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valsaro.minebex.ad.Ads
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.UrlRouter

/**
 * @Description：广告的Dialog
 */

class AdImageDialog(context: Context, private val ads: Ads) : Dialog(context, R.style.dialog_dim) {

    init {
        setContentView(R.layout.layout_obm_image_dialog)
        setCanceledOnTouchOutside(true)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setWindowAnimations(R.style.BdBaseDialogAnimation)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        val nativeWidth = 300F
        // Both sizes must be above zero, which also keeps the division from dividing by zero;
        // otherwise the view keeps its layout size. Example: if 300 dp converts to 900 px and the
        // ad is 600 by 400, the height becomes 900 * 400 / 600 = 600 px.
        if (ads.height > 0 && ads.width > 0) {
            val iv = findViewById<ImageView>(R.id.iv_img)
            val lp = iv.layoutParams
            val width = BeidianUtils.dpToPx(nativeWidth)
            val height = width.toFloat() * 1F * ads.height / ads.width
            lp.width = width
            lp.height = height.toInt()
            findViewById<ImageView>(R.id.iv_img).layoutParams = lp
        }
        Glide.with(context).load(ads.img).into(findViewById<ImageView>(R.id.iv_img))
        findViewById<ImageView>(R.id.iv_img).setOnClickListener {
            UrlRouter.openAds(context, ads)
            dismiss()
        }
    }
}
