/*
 * Renders one brand card in the home list from a HomeProductModel, showing the brand's logo,
 * title, optional jump text and background images, and opening the model's jump target when the
 * card is tapped. The same bind also sets up exposure tracking for the card's product list and
 * attaches extra reporting fields to it. It then forces every product to style type 5, groups the
 * products with groupStyleTypes and shows the groups in a single-column grid inside the card.
 * Finally it sizes that nested list to fit the groups, since its height is set explicitly.
 */
package com.valsaro.beishop.home.home.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.analyse.RecyclerExposureTracker
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.groupStyleTypes
import com.valsaro.beishop.home.home.adapter.HomeListAdapter
import com.valsaro.beishop.home.home.adapter.NewBrandItemAdapter
import com.valsaro.beishop.home.home.model.HomeProductModel
import com.valsaro.beishop.home.home.view.HomeGridLayoutManager

class NewPdtBrandViewHolder(itemView: View, private val adapter: HomeListAdapter) : ViewHolder(itemView) {
    private val container: View? = itemView.findViewById(R.id.cl_container)
    private val topBgImage: ImageView? = itemView.findViewById(R.id.iv_top_bg)
    private val bottomBgImage: ImageView? = itemView.findViewById(R.id.iv_bottom_bg)
    private val logoContainer: View? = itemView.findViewById(R.id.ll_logo_container)
    private val logoImage: ImageView? = itemView.findViewById(R.id.iv_logo)
    private val brandTitle: TextView? = itemView.findViewById(R.id.tv_brand_title)
    private val jumpText: TextView? = itemView.findViewById(R.id.tv_jump)
    private val jumpIcon: ImageView? = itemView.findViewById(R.id.iv_jump)
    private val productList: PullToRefreshRecyclerView? = itemView.findViewById(R.id.rv_pdt)
    /**
     * The tracker is built when the holder is constructed, so the layout must contain rv_pdt; if
     * it does not, construction throws because of the non-null assertion.
     */
    var tracker: RecyclerExposureTracker = RecyclerExposureTracker(productList!!)

    fun bind(pos: Int, data: Any?) {
        // Any other data type returns before anything is touched, so the views keep whatever an
        // earlier bind left in them.
        if (data !is HomeProductModel) {
            return
        }

        logoImage?.let {
            it.loadImgByUrl(data.mHomeBrandInfo?.mBrandLogoRectangle)
        }

        brandTitle?.text = data.mHomeBrandInfo?.mBrandName

        val jumpTextValue = data.mHomeBrandInfo?.mJumpText
        // The jump text and its arrow icon are shown or hidden together, and both are hidden for a
        // null or empty value.
        if (jumpTextValue.isNullOrEmpty()) {
            jumpText?.visibility = View.GONE
            jumpIcon?.visibility = View.GONE
        } else {
            jumpText?.visibility = View.VISIBLE
            jumpIcon?.visibility = View.VISIBLE
            jumpText?.text = jumpTextValue
        }

        topBgImage?.let {
            it.loadImgByUrl(data.mHomeBrandInfo?.mBrandTopBgImg)
        }

        bottomBgImage?.let {
            it.loadImgByUrl(data.mHomeBrandInfo?.mBrandBottomBgImg)
        }

        // The listener captures this bind's data, so each rebind replaces it with one that routes
        // to the current model's target.
        container?.setOnClickListener {
            UrlRouter.navigate(context, data.mJumpTarget)
        }

        // A null result from removeFooter is passed on as an empty string.
        tracker.markItems(true, adapter.removeFooter()?: "", data.mProductList)
        tracker.setExtraParams(hashMapOf<String, String>().apply {
            put("router", "obm/mart/home")
            put("tab", adapter.getTabName())
            put("e_name", "首页类目tab_商品列表曝光")
            // A null or empty bid or version is sent as an empty string, but trace_id goes through
            // toString, so a null traceId is sent as the text "null".
            put("brand_id", if (TextUtils.isEmpty(data.bid)) "" else data.bid)
            put("trace_id", data.traceId.toString())
            put("position", pos.toString())
            put("version", if (TextUtils.isEmpty(data.version)) "" else data.version)
        })
        (itemView.layoutParams as RecyclerView.LayoutParams).let {
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        itemView.visibility = View.VISIBLE
        // This changes the model's own product objects, so groupStyleTypes and any later reader
        // see style type 5 on every product.
        data.mProductList.forEach {
            it.mStyleType = 5
        }
        // The grouping result is asserted non-null on the next line, and its size drives the list
        // height below.
        val groupItems = groupStyleTypes(null, data.mProductList)
        // A new adapter and layout manager are created on every bind, using the application
        // context rather than the holder's.
        val newBrandItemAdapter = NewBrandItemAdapter(MinebexApp.getApplication(), groupItems!!, adapter)
        newBrandItemAdapter.brandName = data.mHomeBrandInfo?.mBrandName ?: ""
        productList?.refreshableView?.layoutManager = HomeGridLayoutManager(MinebexApp.getApplication(), 1)
        productList?.refreshableView?.adapter = newBrandItemAdapter

        // One 164dp row per group, plus 16dp extra space
        val layoutParams = productList?.layoutParams
        // With 3 groups the height is dpToPx(164)×3 + dpToPx(16), which is 508dp in pixels. Each
        // term is converted separately before the sum.
        layoutParams?.height = BeidianUtils.dpToPx(164f) * groupItems.size + BeidianUtils.dpToPx(16f)
        productList?.layoutParams = layoutParams
    }
}
