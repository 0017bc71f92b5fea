/*
 * Binds each RecommendBrandListBean to a BrandViewHolder: banner, logo, description and count
 * label, then a row of exactly three product slots, each inflated into the holder's container.
 * Slot images are sized from the holder's cached width, and prices depend on
 * LoginTypeManager.checkBdUser(). Every slot click opens a target and sends a tracking event. The
 * holder handles the card-level click, while this adapter wires the per-slot clicks.
 */
package com.valsaro.obm.home.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.home.R
import com.valsaro.obm.home.model.RecommendBrandListBean

class BrandAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read directly by getItemCount and onBindViewHolder; nothing here calls a notify method, so
     * code that changes the list must notify the adapter.
     */
    val brandList = ArrayList<RecommendBrandListBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BrandViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_obm_recommend_brand_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return brandList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds because onCreateViewHolder only creates BrandViewHolder.
        holder as BrandViewHolder
        val brandBean = brandList[position]
        // Kept on the holder because its own card click listener reads target, tip and brandName
        // from it.
        holder.brandBean = brandBean

        holder.brandImage.loadImgByUrl(holder.brandBean?.brandImg)

        // Glide's SIZE_ORIGINAL override loads the logo at its source dimensions instead of
        // downscaling it to the view's measured size.
        Glide.with(holder.brandLogo.context)
            .load(holder.brandBean?.brandLogo)
            .apply(RequestOptions().apply { override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) })
            .into(holder.brandLogo)
        holder.brandDesc.text = holder.brandBean?.brandDesc

        // A null or empty count text removes the label with GONE rather than leaving a blank gap.
        if (holder.brandBean?.itemCountDesc.isNullOrEmpty()) {
            holder.brandMore.visibility = View.GONE
        } else {
            holder.brandMore.visibility = View.VISIBLE
            holder.brandMore.text = holder.brandBean?.itemCountDesc
        }

        val itemBeans = brandBean.items
        val tip = brandBean.tip
        if (itemBeans != null && itemBeans.isNotEmpty()) {
            holder.pdtContainer.visibility = View.VISIBLE
            // Holders are recycled, so old slot views are cleared first; without this each rebind
            // would append three more.
            holder.pdtContainer.removeAllViews()

            // always show three slots, padding with empty placeholders
            val selectList = arrayListOf<RecommendBrandListBean.ItemsBean>()
            // More than three items keeps the first three. Otherwise placeholders fill the gap:
            // one item gives the range 1..2 and adds two, while three items give 1..0 and add
            // none.
            if (itemBeans.size > 3) {
                selectList.addAll(itemBeans.subList(0, 3))
            } else {
                selectList.addAll(itemBeans)
                for (a in 1..(3 - itemBeans.size)) {
                    selectList.add(
                        RecommendBrandListBean.ItemsBean(
                            squareImg = "empty"
                        )
                    )
                }
            }

            selectList.forEachIndexed { index, itemsBean ->
                val shouldMarginEnd = index != selectList.size - 1
                // Placeholders are recognised only by the sentinel image string set above.
                val itemEmpty = itemsBean.squareImg == "empty"

                val container = holder.pdtContainer
                val ctx = container.context
                // Read at bind time and captured by the click closure below, so a slot click uses
                // this bind's brand target.
                val holderTarget = holder.brandBean?.target

                val itemView = LayoutInflater.from(ctx)
                    .inflate(R.layout.layout_brand_item_pdt_view, null)
                val itemImage = itemView.findViewById<ImageView>(R.id.iv_pdt_img)
                val itemName = itemView.findViewById<TextView>(R.id.tv_pdt_name)
                val emptyText = itemView.findViewById<TextView>(R.id.tv_empty)
                val price = itemView.findViewById<VariableSizePriceTextView>(R.id.tv_price)
                val priceMinebex = itemView.findViewById<TextView>(R.id.tv_price_buyer)
                val vip = itemView.findViewById<View>(R.id.ll_price_vip)
                val vipText = itemView.findViewById<TextView>(R.id.tv_price_vip)
                val containerView = itemView.findViewById<View>(R.id.ll_price_container)

                (itemImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = holder.getItemImgWidth().toInt()
                    height = holder.getItemImgWidth().toInt()
                    marginEnd = if (shouldMarginEnd) BeidianUtils.dp2px(8.0f) else 0
                    itemImage.layoutParams = this
                }

                // Placeholders use INVISIBLE so they keep their space and the row stays evenly
                // spaced; only the empty text shows.
                if (itemEmpty) {
                    itemImage.visibility = View.INVISIBLE
                    itemName.visibility = View.INVISIBLE
                    containerView.visibility = View.INVISIBLE
                    emptyText.visibility = View.VISIBLE
                } else {
                    itemImage.visibility = View.VISIBLE
                    itemName.visibility = View.VISIBLE
                    containerView.visibility = View.VISIBLE
                    emptyText.visibility = View.GONE
                    itemImage.loadImgByUrl(itemsBean.squareImg)
                    itemName.text = itemsBean.subTitle
                    //price
                    if (LoginTypeManager.checkBdUser()) {
                        priceMinebex.visibility = View.GONE
                        price.setPrice(itemsBean.vipPrice ?: 0)
                        if ((itemsBean.cms ?: 0) <= 0) {
                            vip.visibility = View.GONE
                        } else {
                            vip.visibility = View.VISIBLE
                            vipText.text = BeidianUtils.concatPrice("", itemsBean.cms ?: 0)
                        }
                    } else {
                        priceMinebex.visibility = View.VISIBLE
                        vip.visibility = View.GONE
                        price.setPrice(itemsBean.price ?: 0)
                        BeidianUtils.setOriginalPrice(priceMinebex, "", itemsBean.originPrice ?: 0)
                    }
                }

                // Navigation tries the item target, then the brand target, and passes tip to c.a
                // when both are null or empty; placeholder slots get this listener too.
                itemView.setOnClickListener {
                    if (itemsBean.target.isNullOrEmpty()) {
                        if (holderTarget.isNullOrEmpty()) {
                            com.dovar.dtoast.c.a(ctx, tip)
                        } else {
                            BeidianUtils.openTarget(ctx, holderTarget)
                        }
                    } else {
                        BeidianUtils.openTarget(ctx, itemsBean.target)
                    }
                    // Tracked after navigation on every branch, with the item id and brand name.
                    val staticMap = hashMapOf<String, Any?>()
                    staticMap["e_name"] = "品牌模块_商品点击"
                    staticMap["item_id"] = itemsBean.iid
                    staticMap["brand_name"] = holder.brandBean?.brandName
                    PageTracker.getInstance().trackGlobalEvent("event_click", staticMap)
                }

                container.addView(itemView)
            }
        } else {
            holder.pdtContainer.visibility = View.GONE
        }
    }
}
