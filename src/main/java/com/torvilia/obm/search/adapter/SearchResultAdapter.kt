/*
 * Binds a mixed list of search models to a RecyclerView, choosing a holder for each item by the
 * item's runtime class. getDataViewType maps each model class to a view type number,
 * onCreateDataViewHolder turns that number into a holder, and onBindDataViewHolder fills the
 * holder from the item at the same position. In a grid, recommendation and material cards take one
 * span each, while every other row, header and footer spans the full width. An item of an
 * unmatched class gets view type 0 and a SearchUnKnownHolder.
 */
package com.torvilia.obm.search.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvilia.obm.search.R
import com.torvilia.obm.search.holder.SearchEmptyHolder
import com.torvilia.obm.search.holder.SearchMaterialHolder
import com.torvilia.obm.search.holder.SearchMaterialTitleHolder
import com.torvilia.obm.search.holder.SearchRecommendHolder
import com.torvilia.obm.search.holder.SearchRecommendTitleHolder
import com.torvilia.obm.search.holder.SearchResultViewHolder
import com.torvilia.obm.search.holder.SearchUnKnownHolder
import com.torvilia.obm.search.model.RecommendTitleModel
import com.torvilia.obm.search.model.SearchEmptyModel
import com.torvilia.obm.search.model.SearchMaterialItem
import com.torvilia.obm.search.model.SearchMaterialTitle
import com.torvilia.obm.search.model.SearchResultItem
import com.torvilia.obm.search.view.MaterialItemView
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.model.RecommendItemInfo

/**
 * items is indexed directly both when binding and when picking view types, so it has to be the
 * same list that the base adapter is given.
 */
class SearchResultAdapter(private val context: Context, private val items: List<MineBexBaseModel>):
        PageRecyclerViewAdapter<MineBexBaseModel>(context, items) {
    /**
     * Each model class has its own view type number, and the span lookup and holder creation both
     * switch on these values.
     */
    companion object {
        private val VIEW_TYPE_SEARCH_RESULT = 1
        private val VIEW_TYPE_SEARCH_EMPTY = 2
        private val VIEW_TYPE_SEARCH_RECOMMEND = 3
        private val VIEW_TYPE_SEARCH_TITLE = 4
        private val VIEW_TYPE_SEARCH_MATERIAL_TITLE = 5
        private val VIEW_TYPE_SEARCH_MATERIAL = 6
        private val VIEW_TYPE_UNKNOWN = 0 // 0被占用 需要添加新类型从7开始即可
    }

    /**
     * The span lookup is installed only when the layout manager is a GridLayoutManager, so that
     * manager must be set before the adapter attaches. Example with spanCount 2: two
     * RecommendItemInfo items sit side by side, while a RecommendTitleModel row takes both spans.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Header and footer positions are checked before the data type, so they always
                    // fill the full row.
                    if (isHeaderPosition(position) || isFooterPosition(position)) {
                        return manager.spanCount
                    } else {
                        return when (getDataViewType(position)) {
                            VIEW_TYPE_SEARCH_RECOMMEND, VIEW_TYPE_SEARCH_MATERIAL -> 1
                            else -> manager.spanCount
                        }
                    }
                }
            }
        }
    }

    /**
     * Every type without a case, including 0, gets a SearchUnKnownHolder; type 4 gets a
     * SearchRecommendTitleHolder, but binding has no branch for it, so that holder is never filled
     * from its item.
     */
    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_SEARCH_RESULT -> return SearchResultViewHolder(context, parent)
            VIEW_TYPE_SEARCH_EMPTY -> return SearchEmptyHolder(context, parent)
            VIEW_TYPE_SEARCH_RECOMMEND -> return SearchRecommendHolder(context, parent)
            VIEW_TYPE_SEARCH_TITLE -> return SearchRecommendTitleHolder(context, parent)
            VIEW_TYPE_SEARCH_MATERIAL_TITLE -> return SearchMaterialTitleHolder(context, parent)
            VIEW_TYPE_SEARCH_MATERIAL -> return SearchMaterialHolder(context, parent)
        }
        return SearchUnKnownHolder(context, parent)
    }

    /**
     * Each branch binds only when both the holder and the item have the expected classes; on a
     * mismatch nothing is set, and a recycled view keeps what it showed before.
     */
    override fun onBindDataViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = items[position]
        when (getDataViewType(position)) {
            VIEW_TYPE_SEARCH_RESULT -> {
                if (holder is SearchResultViewHolder && item is SearchResultItem) {
                    ImageLoader.with(holder.context).load(item.img).centerCrop().into(holder.productImage)

                    BeidianUtils.setTextOrHide(holder.title, item.title)
                    // A non-empty pre-sell info takes the subtitle slot in a fixed color;
                    // otherwise the second sell description is shown in the main gray text color,
                    // or the view is hidden when there is none.
                    val trips = item.preSellInfo
                    if (!TextUtils.isEmpty(trips)) {
                        holder.subTitle.text = trips
                        holder.subTitle.setTextColor(Color.parseColor("#1EAE44"))
                    } else {
                        BeidianUtils.setTextOrHide(holder.subTitle, item.getSellDesc_2())
                        holder.subTitle.setTextColor(ContextCompat.getColor(MinebexApp.getApplication(), R.color.text_main_99))
                    }

                    // Users that pass checkBdUser see vipPrice plus the cms block with no origin
                    // price; all others see price with a struck-out originPrice and no cms block.
                    // Both visibilities are set on each bind because holders are reused.
                    if (LoginTypeManager.checkBdUser()) {
                        holder.price.setPrice(item.vipPrice)
                        holder.cmsContainer.visibility = View.VISIBLE
                        holder.originPrice.visibility = View.GONE
                        holder.cms.text = CommonUtil.formatTrimmedDecimal(item.cms, 100)
                    } else {
                        holder.price.setPrice(item.price)
                        holder.originPrice.text = "¥" + CommonUtil.formatTrimmedDecimal(item.originPrice, 100)
                        // Assigning flags sets strike-through as the only paint flag, replacing
                        // any others the text paint had.
                        holder.originPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        holder.cmsContainer.visibility = View.GONE
                        holder.originPrice.visibility = View.VISIBLE
                    }
                    holder.itemView.setOnClickListener(SearchResultViewHolder.ItemClickListener(item, holder))
                }
            }
            VIEW_TYPE_SEARCH_EMPTY -> {
                if (holder is SearchEmptyHolder) {
                    // If the item is not a SearchEmptyModel, the message becomes null and the text
                    // is cleared.
                    holder.messageView.text = (item as? SearchEmptyModel)?.emptyMessage
                }
            }
            VIEW_TYPE_SEARCH_RECOMMEND -> {
                if (holder is SearchRecommendHolder) {
                    // data is null when the item is not a RecommendItemInfo, and it is passed that
                    // way to both setData and the click listener.
                    val data = item as? RecommendItemInfo
                    holder.recommendItem.setData(data)
                    holder.recommendItem.setOnProductClickListener(SearchRecommendHolder.RecommendClickListener(holder, data))
                }
            }

            VIEW_TYPE_SEARCH_MATERIAL_TITLE -> {
                if (holder is SearchMaterialTitleHolder) {
                    (item as? SearchMaterialTitle)?.apply {
                        holder.titleView.text = this.keyWord
                    }
                }
            }

            VIEW_TYPE_SEARCH_MATERIAL -> {
                if (holder is SearchMaterialHolder) {
                    val data = item as? SearchMaterialItem
                    holder.materialItemView.apply {
                        // A null data leaves the whole material view untouched, including its old
                        // click listener.
                        if (data != null) {
                            // Video posts load their cover and show the video label; image posts
                            // load img and hide it. A null cover or img skips loading, so the
                            // previous image stays.
                            if (data.videoInfo != null) {
                                //视频
                                data.videoInfo?.let {
                                    ImageLoader.with(context).asBitmap().centerCrop().load(it.videoCover).into(productImage)
                                }
                                videoLabel.visibility = View.VISIBLE
                            } else {
                                //图文
                                data.img?.let {
                                    ImageLoader.with(context).asBitmap().centerCrop().load(it).into(productImage)
                                }
                                videoLabel.visibility = View.GONE
                            }

                            BeidianUtils.setTextOrHide(titleView, data.shareDesc)
                            BeidianUtils.setTextOrHide(brandNameView, data.nick)
                            ImageLoader.with(context).load(data.avatar).circleCrop().into(brandIcon)

                            // The click listener gets this item and this view, so each bind
                            // replaces the listener left by the previous item.
                            setOnClickListener(MaterialItemView.ClickListener(data, this))
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks classes in a fixed order and returns the first match, so a model that is an instance
     * of several of these classes gets the earliest type. Example: a RecommendTitleModel item
     * yields 4, and a plain MineBexBaseModel yields 0.
     */
    override fun getDataViewType(position: Int): Int {
        val item = items[position]
        if (item is SearchResultItem) {
            return VIEW_TYPE_SEARCH_RESULT
        } else if (item is SearchEmptyModel) {
            return VIEW_TYPE_SEARCH_EMPTY
        } else if (item is RecommendItemInfo) {
            return VIEW_TYPE_SEARCH_RECOMMEND
        } else if (item is RecommendTitleModel) {
            return VIEW_TYPE_SEARCH_TITLE
        } else if (item is SearchMaterialItem) {
            return VIEW_TYPE_SEARCH_MATERIAL
        } else if (item is SearchMaterialTitle) {
            return VIEW_TYPE_SEARCH_MATERIAL_TITLE
        }
        return VIEW_TYPE_UNKNOWN
    }
}
