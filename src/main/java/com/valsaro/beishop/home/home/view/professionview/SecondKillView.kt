/*
 * Shows a flash-sale section: a title icon, a countdown to the sale end, an optional link to the
 * next sale, and a horizontal row of products. bindInfo is the single entry point. It drops
 * invalid products from the given list and hides the whole view when fewer than four remain. On
 * the first call that stays visible, it inflates the layout, binds the views and creates
 * PdtAdapter. When the countdown finishes and a category is set, a SecondKillListRequest is sent
 * and its result is fed back into bindInfo, so the section either refreshes itself or hides on
 * failure.
 */
package com.valsaro.beishop.home.home.view.professionview

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.minebex.common.analyse.AnalyseManager2
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.analyse.PageSessionManager
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.view.CountDownText
import com.valsaro.beishop.home.home.model.HomePdtSecondKillInfo
import com.valsaro.beishop.home.home.model.HomePdtSecondKillItem
import com.valsaro.beishop.home.home.model.SecondKillListModel
import com.valsaro.beishop.home.home.request.SecondKillListRequest
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

open class SecondKillView : LinearLayout {
    @BindView(R.id.iv_icon)
    lateinit var mIcon: ImageView

    @BindView(R.id.ll_time_area)
    lateinit var mLlTimeArea: LinearLayout

    @BindView(R.id.tv_time_desc)
    lateinit var mTvTimeDesc: TextView

    @BindView(R.id.tv_count_down)
    lateinit var mTvCountDown: CountDownText

    @BindView(R.id.tv_preview)
    lateinit var mTvPreView: TextView

    @BindView(R.id.rv_pdt_list)
    lateinit var mRvPdtList: RecyclerView

    lateinit var mContext: Context

    private var contentView: View? = null
    /**
     * Adds itemSpacing to the left of every product except the first, so gaps appear only between
     * items. PdtViewHolder's width formula assumes these three gaps.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            if (position != 0) {
                outRect.left = itemSpacing
            }
        }
    }
    private lateinit var adapter: PdtAdapter
    /**
     * setPageTrackData maps null or empty input to "", and setTab does the same for tab, so both
     * events report "" rather than null.
     */
    private var pageTrackData: String? = ""

    private var tab: String? = ""

    /**
     * Only a non-empty category lets the end of the countdown trigger a reload.
     */
    private var category: String? = null

    fun setPageTrackData(pageTrackData: String?) {
        this.pageTrackData = if (TextUtils.isEmpty(pageTrackData)) "" else pageTrackData
    }

    fun setTab(tab: String?) {
        this.tab = if (TextUtils.isEmpty(tab)) "" else tab
    }

    fun setCategory(category: String?) {
        this.category = category
    }

    /**
     * The shorter constructors chain into this one, so mContext is set however the view is built.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun bindInfo(info: HomePdtSecondKillInfo?) {
        // Fewer than four products hides the view before any filtering happens.
        if (info == null || info.mPdtList == null || info.mPdtList.size < 4) {
            visibility = GONE
            return
        } else {
            // Removes, in place on the caller's list, items that are null, have an id of zero or
            // less, or have an empty target; the list must therefore be mutable. For example, five
            // items with one missing its target leave four and the view stays visible, while two
            // bad items leave three and the view hides.
            val pdtListIt = info.mPdtList.iterator()
            while (pdtListIt.hasNext()) {
                val item = pdtListIt.next()
                if (item == null || item.mIid <= 0 || TextUtils.isEmpty(item.mTarget)) {
                    pdtListIt.remove()
                }
            }
            if (info.mPdtList.size < 4) {
                visibility = GONE
                return
            }
            visibility = VISIBLE
        }
        // Inflation, view binding and adapter setup happen only on the first call that passes the
        // checks above; later calls reuse them. adapter is lateinit and is only used after this
        // block, so it is set by the time it is read.
        if (null == contentView) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_page_second_kill_view, this)
            ButterKnife.bind(this, contentView!!)
            adapter = PdtAdapter()
            val linearLayoutManager = WrapLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            mRvPdtList.layoutManager = linearLayoutManager
            mRvPdtList.adapter = adapter
            mRvPdtList.addItemDecoration(itemDecoration)
            mTvCountDown.setHasUnit(false)
            // Refetches the list when the countdown ends. onSuccess hides the view on a null body,
            // null data or an unsuccessful result. Otherwise it rebinds through bindInfo, which
            // reruns the filtering and restarts the countdown.
            mTvCountDown.setOnFinishListener { //刷新
                if (!TextUtils.isEmpty(category)) {
                    val request = SecondKillListRequest()
                    request.mUrlParams["category"] = category
                    request.setRequestListener(object : ResultCallback<SecondKillListModel> {
                        override fun onSuccess(data: SecondKillListModel?) {
                            val result = data
                            if (result == null || result.data == null) {
                                visibility = GONE
                                return
                            }
                            if (!result.success) {
                                visibility = GONE
                                return
                            }
                            bindInfo(result.data.mSecondKillInfo)
                        }

                        override fun onComplete() {}
                        override fun onError(exception: Exception?) {
                            visibility = GONE
                        }
                    })
                    ApiBlockChecker.checkBlocked(request)
                }
            }
        }
        ImageLoader.with(mContext).load(info.mTitleImg).withIconStyle().into(mIcon)
        if (info.mCountDownInfo != null) {
            mTvTimeDesc.setText(info.mCountDownInfo.mTitle)
            // mGmtEnd is compared with the current time in seconds; for example, 1,000,500 ms
            // becomes 1,000 s. If the end is at or before now, the time area is made INVISIBLE, so
            // it keeps its space, and no countdown starts.
            if (info.mCountDownInfo.mGmtEnd > System.currentTimeMillis() / 1000) {
                mLlTimeArea.visibility = VISIBLE
                mTvCountDown.startCountDown(info.mCountDownInfo.mGmtEnd)
            } else {
                mLlTimeArea.visibility = INVISIBLE
            }
        } else {
            mLlTimeArea.visibility = INVISIBLE
        }
        // The preview link needs both a title and a target. Otherwise it is made INVISIBLE rather
        // than GONE, so the header layout keeps its shape.
        if (info.mNextSceneInfo != null && !TextUtils.isEmpty(info.mNextSceneInfo.mTitle)
                && !TextUtils.isEmpty(info.mNextSceneInfo.mTarget)) {
            mTvPreView.visibility = VISIBLE
            mTvPreView.text = info.mNextSceneInfo.mTitle
            mTvPreView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The target is wrapped in an Ads object because openAdTarget takes one. The
                    // click event uses the fixed position "yugao", while product clicks report
                    // their index.
                    val ads = Ads()
                    ads.target = info.mNextSceneInfo.mTarget
                    UrlRouter.openAdTarget(mContext, ads)
                    val map: MutableMap<String, Any?> = HashMap()
                    map["router"] = PageSessionManager.getInstance().currentPage.router
                    map["tab"] = tab
                    map["e_name"] = String.format(Locale.CHINA, "首页_%stab_限时秒杀", tab)
                    map["position"] = "yugao"
                    map["page_track_data"] = pageTrackData
                    map["item_track_data"] = ""
                    AnalyseManager2.getTracker().onEventWithParams("event_click", map)
                }
            })
        } else {
            mTvPreView.visibility = INVISIBLE
        }
        // setDatas replaces the adapter's list. At this point the list holds at least four items,
        // so the replacement always happens.
        adapter.setDatas(info.mPdtList)
        val map: MutableMap<String, Any?> = HashMap()
        map["router"] = PageSessionManager.getInstance().currentPage.router
        map["tab"] = tab
        map["e_name"] = String.format(Locale.CHINA, "首页_%stab_限时秒杀", tab)
        // Joins the product ids with commas for the show event; for example, ids 11, 22, 33 and 44
        // give "11,22,33,44".
        if (info.mPdtList != null && !info.mPdtList.isEmpty()) {
            val ids = StringBuffer()
            var i = 0
            val size = info.mPdtList.size
            while (i < size) {
                ids.append(info.mPdtList[i].mIid)
                if (i != size - 1) {
                    ids.append(",")
                }
                i++
            }
            map["ids"] = ids.toString()
        } else {
            map["ids"] = ""
        }
        // The show event is sent on every bindInfo call that gets this far, including reloads
        // after the countdown ends.
        AnalyseManager2.getTracker().onEventWithParams("target_show", map)
    }

    internal inner class PdtViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemWidth: Int
        val image: ImageView
        val priceView: TextView
        val originPriceView: TextView
        val container: View
        val saleOutView: View

        init {
            // Fits four square products across the screen: the screen width, minus padding on both
            // sides and the three gaps, divided by four with integer division. For example, if 6dp
            // is 18 px and 7dp is 21 px on a 1080 px screen, (1080 - 36 - 63) / 4 = 245 px.
            itemWidth = (CommonUtil.getScreenWidth(MinebexApp.getApplication()) - containerPadding * 2 - itemSpacing * 3) / 4
            container = itemView.findViewById(R.id.container_pdt)
            image = itemView.findViewById(R.id.iv_item_img)
            saleOutView = itemView.findViewById(R.id.iv_sale_out)
            priceView = itemView.findViewById(R.id.tv_price)
            originPriceView = itemView.findViewById(R.id.tv_origin_price)
        }
    }

    internal inner class PdtAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items: MutableList<HomePdtSecondKillItem>
        /**
         * Null or empty input is ignored and the previous items stay. Otherwise the adapter's own
         * list is cleared and refilled, then fully redrawn.
         */
        fun setDatas(datas: List<HomePdtSecondKillItem>?) {
            if (datas != null && !datas.isEmpty()) {
                items.clear()
                items.addAll(datas)
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PdtViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_home_page_second_kill_pdt_item, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as PdtViewHolder
            val item = items[position]
            if (item != null) {
                // Width and height both use itemWidth, so each product box is square.
                viewHolder.container.layoutParams.width = viewHolder.itemWidth
                viewHolder.container.layoutParams.height = viewHolder.itemWidth
                val imageRequest = ImageLoader.with(mContext).load(item.mImg)
                imageRequest.imageType = 3
                imageRequest.withProductStyle().into(viewHolder.image)
                // The sold-out overlay shows when stock is zero or less.
                viewHolder.saleOutView.visibility = if (item.mStock <= 0) VISIBLE else GONE
                viewHolder.priceView.text = BeidianUtils.concatPrice("¥", item.mPrice)
                BeidianUtils.setOriginalPrice(viewHolder.originPriceView, "", item.mOriginPrice)
                viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Opens the product target first, then sends the click event with the
                        // bound position and the item's own track data.
                        UrlRouter.tryOpenUrlWithBundle(mContext, item.mTarget, null)
                        val map: MutableMap<String, Any?> = HashMap()
                        map["router"] = PageSessionManager.getInstance().currentPage.router
                        map["tab"] = tab
                        map["e_name"] = String.format(Locale.CHINA, "首页_%stab_限时秒杀", tab)
                        map["position"] = position
                        map["id"] = item.mIid
                        map["page_track_data"] = pageTrackData
                        map["item_track_data"] = item.mItemTrackData
                        AnalyseManager2.getTracker().onEventWithParams("event_click", map)
                    }
                })
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        init {
            items = ArrayList()
        }
    }

    companion object {
        /**
         * These pixel sizes are computed once from the application context and shared by the item
         * decoration and the item width formula.
         */
        private val itemSpacing = CommonUtil.dpToPxAppContext(7f)
        private val containerPadding = CommonUtil.dpToPxAppContext(6f)
    }
}
