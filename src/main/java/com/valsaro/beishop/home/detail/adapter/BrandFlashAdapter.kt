/*
 * Binds recommended products into a padded horizontal gallery of square tiles, using one view type
 * for every item. onCreateDataViewHolder inflates the item layout, and ViewHolder looks up its
 * child views once. onBindDataViewHolder then sets padding by position and sizes the square when
 * itemWidth is set. It then shows either a "查看更多" tile that routes to the model's target, or a
 * product tile with title, image, price and shopkeeper icons whose click logs a tracking event
 * before opening the target. Because holders are recycled across both tile kinds, each bind resets
 * the visibility of the views it uses.
 */
package com.valsaro.beishop.home.detail.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.IconPromotion
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter
import com.valsaro.minebex.utils.TitleTagRenderer
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.ShapeBackground
import com.valsaro.minebex.views.IconPromotionView
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.minebex.views.SquareImageView
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.model.RecomItemModel
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.home.R

import library.colortextview.view.ColorTextView

class BrandFlashAdapter protected constructor() :
    BaseRecyclerViewAdapter<RecomItemModel>(null as android.content.Context?, null) {
    private var eventName: String? = null
    private var iconMargin = 0f
    private var itemWidth = 0

    override fun onCreateDataViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.pdtdetail_brand_flash_item, viewGroup, false))
    }

    override fun onBindDataViewHolder(baseViewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = baseViewHolder as ViewHolder
        val model: RecomItemModel = items[i]
        //画廊模式布局
        if (i == 0) {
            holder.itemContainer.setPadding(CommonUtil.dpToPxAppContext(12f), 0, 0, 0)
        } else if (i == items.size - 1) { //最后一个item右侧有间距
            holder.itemContainer.setPadding(
                CommonUtil.dpToPxAppContext(6f),
                0,
                CommonUtil.dpToPxAppContext(12f),
                0
            )
        } else {
            holder.itemContainer.setPadding(CommonUtil.dpToPxAppContext(6f), 0, 0, 0)
        }
        // A square box of itemWidth on each side; while itemWidth stays at its initial 0 the box
        // keeps the size from its layout file.
        if (itemWidth > 0) {
            val layoutParam = LinearLayout.LayoutParams(itemWidth, itemWidth)
            holder.containerLayout.setLayoutParams(layoutParam)
        }

        //点击“查看更多”
        if (model.title == "查看更多") {
            holder.moreView.setVisibility(View.VISIBLE)
            val rectShapeBg = ShapeBackground.Builder(holder.moreView)
                .setStrokeColor(Color.parseColor("#14000000"))
                .setStrokeWidth(ShapeBackground.strokeWidth)
                .build()
            rectShapeBg.applyBackground()
            holder.image.setVisibility(View.GONE)
            holder.priceView.setVisibility(View.GONE)
            holder.titleView.setVisibility(View.GONE)
            holder.convertView.setOnClickListener(View.OnClickListener { view: View? ->
                UrlRouter.route(
                    context,
                    model.target
                )
            })
            return
        } else {
            // Restores the views that a recycled holder may have hidden while it last showed the
            // more tile.
            holder.moreView.setVisibility(View.GONE)
            holder.image.setVisibility(View.VISIBLE)
            holder.titleView.setVisibility(View.VISIBLE)
            holder.priceView.setVisibility(View.VISIBLE)
        }

        //bind标题
        if (!TextUtils.isEmpty(model.title)) {
            holder.titleView.a(TitleTagRenderer(context), null, model.title)
        }
        //bind宝贝图
        ImageLoader.with(context).load(model.img).prepare().centerCrop().into(holder.image)
        // 设置店主价格
        if (model.mShopKeeperPrice > 0) {
            holder.priceView.setPrice(model.mShopKeeperPrice)
            holder.shopkeeperIconLayout.setVisibility(View.VISIBLE)
            // 店主标签
            if (model.mShopkeeperIcons != null && model.mShopkeeperIcons.size > 0) {
                // Clears icons added by an earlier bind of this holder so they are not stacked
                // again.
                holder.shopkeeperIconLayout.removeAllViews()
                for (iconPromotion: IconPromotion in model.mShopkeeperIcons) {
                    val iconView = ImageView(context)
                    val params =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    // Each icon's own width and height, in dp, become its pixel size, and
                    // iconMargin spaces it from the next icon.
                    params.width = BeidianUtils.dpToPx(iconPromotion.mIconWidth.toFloat())
                    params.height = BeidianUtils.dpToPx(iconPromotion.mIconHeight.toFloat())
                    params.rightMargin = CommonUtil.dpToPxAppContext(iconMargin)
                    iconView.setLayoutParams(params)
                    ImageLoader.with(context).load(iconPromotion.mIcon).fitCenter().into(iconView)
                    holder.shopkeeperIconLayout.addView(iconView)
                }
            }
        } else {
            val price = model.price
            holder.priceView.setPrice(price)
            holder.shopkeeperIconLayout.setVisibility(View.GONE)
        }
        // The listener captures the bind-time position i and logs it with the item id and
        // eventName under event_click, then opens the target; an empty target only logs.
        holder.convertView.setOnClickListener(View.OnClickListener { v: View? ->
            val params: MutableMap<String?, Any?> = HashMap()
            params.put("router", "obm/product/detail") //路由
            params.put("position", i) //位置
            params.put("tab", "详情") //组件
            params.put("item_id", model.iid) //宝贝
            params.put("e_name", eventName) //活动名称
            PageTracker.getInstance().trackGlobalEvent("event_click", params)

            if (!TextUtils.isEmpty(model.target)) {
                HBRouter.open(context, model.target)
            }
        })
    }

    override fun getDataCount(): Int {
        return items.size
    }

    /**
     * There is one view type for all items, so any holder may be rebound as either tile kind.
     */
    override fun getDataViewType(position: Int): Int {
        return 0
    }

    /**
     * Looks up every child view once when the holder is created. convertView is the same root view
     * as itemView and receives the click listeners.
     */
    inner class ViewHolder(mConvertView: View) :
        RecyclerView.ViewHolder(mConvertView) {
        val convertView: View
        var containerLayout: RelativeLayout =
            itemView.findViewById<View>(R.id.rl_iv_container) as RelativeLayout
        private var iconPromotionView: IconPromotionView =
            itemView.findViewById<View>(R.id.icon_promotion_view) as IconPromotionView
        val image: SquareImageView =
            itemView.findViewById<View>(R.id.iv_ptd_image) as SquareImageView
        val titleView: ColorTextView =
            itemView.findViewById<View>(R.id.tv_best_title) as ColorTextView
        val priceView: PriceTextView = itemView.findViewById<View>(R.id.tv_price) as PriceTextView
        val itemContainer: LinearLayout =
            mConvertView.findViewById(R.id.ll_container)
        var moreView: TextView = mConvertView.findViewById(R.id.tv_more)
        var shopkeeperIconLayout: LinearLayout =
            mConvertView.findViewById(R.id.ll_shopkeeper_icon)

        init {
            convertView = mConvertView
        }
    }

}
