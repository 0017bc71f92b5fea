/*
 * Binds the new-product tab's pair of tofu tiles. bindData hides the whole module unless it gets
 * exactly two models, then fills the left tile from the first and the right tile from the second.
 * Each tile gets an image, an optional title and description, a background fetched as a bitmap,
 * and a click handler. The handler routes to the item's target only when there is a session, and
 * to login otherwise. The eight views are looked up once from rootView at construction and may be
 * null, so every access is null-safe.
 */
package com.valsaro.beishop.home.home.viewmodule

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.HomeNewProductModel

/**
 * Description: 新品tab豆腐快的view module
 */
class TofuViewModule(pContext: Context, pParent: ViewGroup, type: Int) : BaseModule<List<HomeNewProductModel.TofuModel>>(pContext, pParent, type) {
    companion object

    private val leftImage: ImageView? = rootView.findViewById<ImageView>(R.id.iv_left)
    private val leftTitle: TextView? = rootView.findViewById<TextView>(R.id.tv_title_left)
    private val leftDesc: TextView? = rootView.findViewById<TextView>(R.id.tv_desc_left)
    private val leftLayout: RelativeLayout? = rootView.findViewById(R.id.rl_tofu_left)

    private val rightImage: ImageView? = rootView.findViewById<ImageView>(R.id.iv_right)
    private val rightTitle: TextView? = rootView.findViewById<TextView>(R.id.tv_title_right)
    private val rightDesc: TextView? = rootView.findViewById<TextView>(R.id.tv_desc_right)
    private val rightLayout: RelativeLayout? = rootView.findViewById(R.id.rl_tofu_right)

    override fun bindData(data: List<HomeNewProductModel.TofuModel>) {
        super.bindData(data)

        // Only a list of exactly two items renders; a list of 0, 1 or 3 items hides rootView and
        // leaves the tiles untouched.
        if (data.isEmpty() || data.size != 2) {
            rootView.visibility = View.GONE
            return
        }
        // Visibility is set back here because an earlier bind with a wrong-size list may have
        // hidden the module.
        rootView.visibility = View.VISIBLE
        //配置左侧豆腐块
        leftImage?.loadImgByUrl(data[0].img)
        // Empty text skips the assignment, so the view keeps whatever text it already showed.
        if (!TextUtils.isEmpty(data[0].title)) {
            leftTitle?.text = data[0].title
        }
        if (!TextUtils.isEmpty(data[0].subDesc)) {
            leftDesc?.text = data[0].subDesc
        }
        // The background is fetched as a bitmap and not loaded into a view. Only a Bitmap result
        // replaces the layout background; start and failure leave the current background as it is.
        ImageLoader.with(context).load(data[0].bgImg).listener(object : ImageLoadListener2 {
            override fun onLoadSuccessed(view: View?, url: String?, bitmap: Any?) {
                if (bitmap != null && bitmap is Bitmap) {
                    leftLayout?.background = BitmapDrawable(bitmap)
                }
            }

            override fun onLoadStarted(view: View?) {

            }

            override fun onLoadFailed(view: View?, url: String?, reason: String?) {

            }

        }).fetch()
        // The listener captures this data list, so rebinding replaces it with one for the new
        // items; an empty target makes the tile do nothing on click.
        leftLayout?.setOnClickListener {
            if (!TextUtils.isEmpty(data[0].target)) {
                // Without a session the user is sent to login instead of the target, and no click
                // event is tracked.
                if (!AccountManager.hasSession()) {
                    HBRouter.open(context, "beibeiaction://beidian/ask_login")
                } else {
                    UrlRouter.open(context, data[0].target)
                    BeidianUtils.trackEvent("新品tab_豆腐块点击", null)
                }
            }
        }
        //配置左侧豆腐块End

        //配置右侧豆腐块
        rightImage?.loadImgByUrl(data[1].img)
        if (!TextUtils.isEmpty(data[1].title)) {
            rightTitle?.text = data[1].title
        }
        if (!TextUtils.isEmpty(data[1].subDesc)) {
            rightDesc?.text = data[1].subDesc
        }
        ImageLoader.with(context).load(data[1].bgImg).listener(object : ImageLoadListener2 {

            override fun onLoadSuccessed(view: View?, url: String?, bitmap: Any?) {
                if (bitmap != null && bitmap is Bitmap) {
                    rightLayout?.background = BitmapDrawable(bitmap)
                }
            }

            override fun onLoadFailed(view: View?, url: String?, reason: String?) {

            }

            override fun onLoadStarted(view: View?) {

            }

        }).fetch()
        rightLayout?.setOnClickListener {
            if (!TextUtils.isEmpty(data[1].target)) {
                if (!AccountManager.hasSession()) {
                    HBRouter.open(context, "beibeiaction://beidian/ask_login")
                } else {
                    UrlRouter.open(context, data[1].target)
                    BeidianUtils.trackEvent("新品tab_豆腐块点击", null)
                }
            }
        }
        //配置右侧豆腐块End
    }
}
