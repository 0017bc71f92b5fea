/*
 * Image-load callback for LostShopKeeperDialog. A failed load dismisses the dialog, while a
 * successful one fills the title, subtitle and promotion text from info, so these texts appear
 * only with the image. onLoadStarted does nothing.
 */
package com.valsaro.beishop.home.home.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.LostShopKeeperDialogInfo

class ShopKeeperImageListener(private val info: LostShopKeeperDialogInfo,private val dialog : LostShopKeeperDialog,private val context: Context) : ImageLoadListener2 {
    override fun onLoadStarted(view: View?) {
    }

    override fun onLoadFailed(view: View?, url: String?, message: String?) {
        dialog.dismiss()
    }

    override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
        dialog.findViewById<TextView>(R.id.tv_title)?.text =info.title
        dialog.findViewById<TextView>(R.id.tv_subtitle)?.text = info.subTitle
        dialog.findViewById<TextView>(R.id.tv_promotion_title)?.text = info.promotionTitle
    }

}
