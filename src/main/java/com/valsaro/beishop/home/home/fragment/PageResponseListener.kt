/*
 * Turns one page of the home feed into the owning fragment's UI. handleHomeData caches the page as
 * JSON. On page 1 it resets the list and key state. It can de-duplicate against owner.loadedKeys,
 * appends grouped items to listAdapter and advances owner.page. It then rebuilds the header
 * blocks: the scene info variants, the free-get panel and the atmosphere. onError replays cached
 * JSON through the same path, or shows a placeholder item on page 1 when nothing is cached.
 * onComplete stops the refresh or load-more indicator and installs a span lookup that reads this
 * listener's owner.
 */
package com.valsaro.beishop.home.home.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.config.ConfigManager
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.GsonUtils
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.event.ActivityEvent
import com.valsaro.beishop.bdbase.extension.loadIconPromotion
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.HomeConfig
import com.valsaro.beishop.home.home.SalePipeManager
import com.valsaro.beishop.home.home.groupStyleTypes
import com.valsaro.beishop.home.home.model.HomePdtList
import com.valsaro.beishop.home.home.model.HomeProductModel
import com.valsaro.beishop.home.home.model.NewSceneInfoFreeGetModel
import com.valsaro.beishop.home.home.model.SceneInfoV5Model
import com.valsaro.beishop.home.home.model.UniqConfig
import com.valsaro.beishop.home.home.view.FreeGetView
import com.valsaro.beishop.home.home.view.FreeGetClickListener
import com.valsaro.beishop.home.home.view.FreeGetRightClickListener
import com.valsaro.beishop.home.home.view.SceneInfoV5View
import com.valsaro.beishop.home.home.view.SceneInfoV5View.BottomRightBlockClickListener
import com.valsaro.beishop.home.home.view.SceneInfoV5View.LeftBlockClickListener
import com.valsaro.beishop.home.home.view.SceneInfoV5View.TopRightBlockClickListener
import com.valsaro.beishop.home.home.view.SceneInfoView
import com.makeramen.RoundedImageView
import de.greenrobot.event.EventBus

/**
 * owner supplies the paging state (page, hasMore, loadedKeys), the empty and refresh views, and
 * the fragment that every bind step writes into.
 */
internal class PageResponseListener(val owner: HomeFirstPageFragmentLoader) : ResultCallback<HomePdtList> {

    override fun onSuccess(data: HomePdtList?) {
        handleHomeData(data)
    }

    override fun onComplete() {
        val viewFragment = owner.fragment
        // listMode holds the page number that handleHomeData or onError processed before
        // owner.page was advanced. A value of 1 means a first-page load, so the pull-to-refresh
        // header is closed; any other value closes the adapter's load-more footer.
        if (viewFragment.listMode == 1) {
            viewFragment.pullRefreshView.onRefreshComplete()
        } else {
            viewFragment.listAdapter.onLoadComplete()
        }
        viewFragment.dismissLoadingDialog()
        // A new lookup is set on every completion and the layout manager is reassigned, so grid
        // spans follow the current adapter contents.
        viewFragment.gridLayoutManager.spanSizeLookup = PageSpanSizeLookup(this)
        (owner.refreshView.refreshableView as RecyclerView).layoutManager = viewFragment.gridLayoutManager
    }

    private fun handleHomeData(data: HomePdtList?) {
        // A null page changes nothing, owner.page included, so the next request asks for the same
        // page again.
        if (data == null) return
        val viewFragment = owner.fragment
        viewFragment.listAdapter.doubleStyleIndex = -1
        if (AccountManager.hasSession()) {
            LoginTypeManager.setLoginType(data.userLoginType)
        }
        try {
            PreferenceUtils.putLong(viewFragment.activity, "martshow_refresh", TimeUtils.getCurrentTime())
            // The cached JSON is what onError reads back through readCachedData when a later
            // request fails.
            viewFragment.cacheHomeData(GsonUtils.toJson3(data))

            owner.emptyView.visibility = View.GONE
            // 第一页数据为空的处理, 加空页面
            if (owner.page == 1 && (data.list == null || data.list.isEmpty())) {
                val pdtEmpty = HomeProductModel()
                pdtEmpty.isEmptyViewType = true
                if (data.list == null) data.mProductList = ArrayList()
                data.list.add(pdtEmpty)
            }

            // 第一页的处理
            if (owner.page == 1) {
                // A first page starts over: de-dup keys and adapter items are cleared, loadCount
                // takes the server total, and the back-to-top button is attached with 5 and that
                // total.
                owner.loadedKeys.clear()
                viewFragment.listAdapter.clearItems()
                viewFragment.loadCount = data.mTotalCount
                viewFragment.backToTopButton.attachTo(viewFragment.pullRefreshView, 5, data.mTotalCount)
            }

            // loadedKeys builds up across pages and is cleared only on page 1, so uniq can drop
            // items already seen on earlier pages of the same session.
            if (ConfigManager.getInstance().getConfig(UniqConfig::class.java).uniqFlagOn()) {
                data.uniq(owner.loadedKeys)
            }
            // This is set before owner.page++ further down, so onComplete sees the page that was
            // just handled.
            viewFragment.listMode = owner.page
            viewFragment.listAdapter.trackedBrands?.clear()
            viewFragment.listAdapter.category = data.mPageTrackData
            viewFragment.listAdapter.addSection(data.mPageTrackData, data.list?.size ?: 0)
            try {
                // groupStyleTypes receives the existing items and the new list. A null result
                // appends nothing. If grouping throws, the raw list is appended ungrouped so the
                // page is not lost.
                val styleData = groupStyleTypes(viewFragment.listAdapter.items, data.list)
                if (styleData != null) {
                    viewFragment.listAdapter.items.addAll(styleData)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewFragment.listAdapter.items.addAll(data.list)
            }

            // This check uses the server's mPage, not owner.page.
            if (data.mPage == 1) {
                if (AccountManager.hasSession()) {
                    LoginTypeManager.setRelationShopId(data.shopId)
                }
            }

            // On a live first page with a session, the dialog manager is enabled and registers
            // saleListener. Otherwise it is disabled and the sale pipe is unregistered.
            if (data.mPage == 1 && viewFragment.homeDialogManager != null && AccountManager.hasSession()) {
                if (data.isLive) {
                    viewFragment.homeDialogManager.setEnabled(true)
                    viewFragment.homeDialogManager.register(viewFragment.saleListener)
                } else {
                    viewFragment.homeDialogManager.setEnabled(false)
                    SalePipeManager.unregister()
                }
            }

            viewFragment.listAdapter.notifyDataSetChanged()
            // 设置是否还有更多
            owner.hasMore = data.mHasMore
            owner.page++
            viewFragment.timeSlots.clear()
            // Time slots are replaced, not merged, so every page overwrites the fragment's slot
            // list and selected slot id.
            viewFragment.timeSlots.addAll(data.mTimeSlotList)
            viewFragment.selectedTimeSlotId = data.mTimeSlotId
            // 数据准备完成
            viewFragment.onHomeDataPrepared()
            // When the fragment has no showListener yet, the apply step is stored in pendingTask.
            // A later page arriving before that overwrites the stored task, so only the newest
            // data gets applied.
            if (viewFragment.showListener == null) { // 如果页面还没ready, 暂存数据并跳过渲染
                viewFragment.pendingTask = Runnable { viewFragment.applyHomeData(data) }
            } else {
                viewFragment.applyHomeData(data)
            }
            if (!TextUtils.isEmpty(data.activityId) && HomeConfig.isRedPacketRainEnabled()) {
                EventBus.getDefault().post(ActivityEvent(data.activityId))
            }

            //角标新样式
            val promotionData = data.mSceneInfoBlock
            // The running countdown is cancelled before the blocks are rebound or hidden, so an
            // old timer does not keep updating the view.
            if (viewFragment.newSceneInfoView.countDownTimer != null) {
                viewFragment.newSceneInfoView.countDownTimer?.cancel()
            }
            // There are three cases. No block hides both views. A block missing either item list
            // shows contentView instead. Only a block with both quality and live items shows
            // newSceneInfoView and binds them.
            if (promotionData == null) {
                viewFragment.newSceneInfoView.visibility = View.GONE
                viewFragment.contentView.visibility = View.GONE
            } else if (promotionData.mQualityItems == null || promotionData.mLiveItems == null) {
                viewFragment.newSceneInfoView.visibility = View.GONE
                viewFragment.contentView.visibility = View.VISIBLE
            } else {
                viewFragment.contentView.visibility = View.GONE
                viewFragment.newSceneInfoView.visibility = View.VISIBLE
                viewFragment.newSceneInfoView.bindQualityItems(promotionData.mQualityItems)
                viewFragment.newSceneInfoView.bindLiveItems(promotionData.mLiveItems)
            }
            //角标v4自定义版本
            viewFragment.bindSceneInfo(data.mSceneInfoBlockV4)
            //角标
            bindSceneInfoV5(data.mSceneInfoBlockV5)
            val promotionDataOri = data.mSceneInfoBlockV3
            // Only the last header child is checked. In the layout built below, that child is the
            // right SceneInfoView.
            val lastIndex = viewFragment.headerContainer.childCount - 1
            if (lastIndex >= 0) {
                val viewChild = viewFragment.headerContainer.getChildAt(lastIndex)
                if (viewChild is SceneInfoView) {
                    //在removeAllViews之前需要取消CountDownTimer
                    viewChild.countDownTimer?.cancel()
                }
            }
            //移除所有的headerView
            viewFragment.headerContainer.removeAllViews()
            // A null V3 block hides the header and its rounded frame. Otherwise the headers are
            // laid out as the left view (index 0), its middle margin view, and then the right view
            // (index 1).
            if (promotionDataOri == null) {
                viewFragment.headerContainer.visibility = View.GONE
                viewFragment.roundCornerLayout.visibility = View.GONE
            } else {
                val leftSceneInfoView = SceneInfoView(viewFragment.context, promotionDataOri.mLeftItems, 0, false)
                viewFragment.headerContainer.addView(leftSceneInfoView)
                viewFragment.headerContainer.addView(leftSceneInfoView.middleMarginView)
                val rightSceneInfoView = SceneInfoView(viewFragment.context, promotionDataOri.mRightItems, 1, false)
                viewFragment.headerContainer.addView(rightSceneInfoView)
                viewFragment.headerContainer.visibility = View.VISIBLE
                viewFragment.roundCornerLayout.visibility = View.VISIBLE
            }
            //福利气氛组
            viewFragment.showAtmosphere(data.mCurrentAtmosphere)

            //免费领
            bindFreeGetView(data.mSceneInfoFreeGetModel)
        } catch (e: Exception) {
            // Any failure in the steps above shows a parse-error toast. Whatever was bound before
            // the failure stays on screen.
            e.printStackTrace()
            com.dovar.dtoast.c.a(viewFragment.activity, "数据解析失败请稍后重试")
        }
    }

    /**
     * The panel is shown only with a session and when both the left and right data have at least
     * one product. Only the first product of each side is shown. Every other case hides the panel.
     */
    private fun bindFreeGetView(sceneInfoFreeGetModel: NewSceneInfoFreeGetModel?) {
        val viewFragment = owner.fragment
        if (AccountManager.hasSession() && sceneInfoFreeGetModel != null) {
            val freeGetView: FreeGetView = viewFragment.freeGetView
            val freeL: NewSceneInfoFreeGetModel.NewSceneInfoFreeGetData? = sceneInfoFreeGetModel.mLeftData
            val freeR: NewSceneInfoFreeGetModel.NewSceneInfoFreeGetData? = sceneInfoFreeGetModel.mRightData
            if (freeL == null || freeR == null) {
                freeGetView.visibility = View.GONE
            } else if (freeL.products != null && freeL.products.size > 0 && freeR.products != null && freeR.products.size > 0) {
                freeGetView.leftTitle.text = freeL.title
                if (freeL.saleInfo != null) {
                    freeGetView.leftDesc.text = freeL.saleInfo.desc
                    // A colour is parsed only if it starts with "#". A malformed value after "#"
                    // still makes parseColor throw, which reaches handleHomeData's catch and its
                    // toast.
                    if (!TextUtils.isEmpty(freeL.saleInfo.color) && freeL.saleInfo.color.startsWith("#")) {
                        freeGetView.leftDesc.setTextColor(Color.parseColor(freeL.saleInfo.color))
                    }
                }
                if (freeL.products[0] != null) {
                    val productItem = freeL.products[0]
                    if (!TextUtils.isEmpty(productItem.img)) {
                        val request = ImageLoader.with(freeGetView.context).load(productItem.img)
                        request.rounded()
                        request.into(freeGetView.leftImage)
                    }
                    freeGetView.leftPrice.text = productItem.desc
                    if (!TextUtils.isEmpty(productItem.color) && productItem.color.startsWith("#")) {
                        freeGetView.leftPrice.setTextColor(Color.parseColor(productItem.color))
                    }
                    if (!TextUtils.isEmpty(productItem.backgroundColor) && productItem.backgroundColor.startsWith("#")) {
                        val drawable = GradientDrawable()
                        drawable.setColor(Color.parseColor(productItem.backgroundColor))
                        // The price background gets a fill colour and an 8dp corner radius.
                        drawable.cornerRadius = CommonUtil.dpToPxAppContext(8f).toFloat()
                        freeGetView.leftPrice.background = drawable
                    }
                }
                // Each side's click listener receives that side's data, so the left and right
                // containers act on their own entries.
                freeGetView.leftContainer.setOnClickListener(FreeGetClickListener(freeGetView, freeL))
                freeGetView.rightTitle.text = freeR.title
                if (freeR.saleInfo != null) {
                    freeGetView.rightDesc.text = freeR.saleInfo.desc
                    if (!TextUtils.isEmpty(freeR.saleInfo.color) && freeR.saleInfo.color.startsWith("#")) {
                        freeGetView.rightDesc.setTextColor(Color.parseColor(freeR.saleInfo.color))
                    }
                }
                if (freeR.products[0] != null) {
                    val productItem: NewSceneInfoFreeGetModel.NewFreeGetProduct = freeR.products[0]
                    if (!TextUtils.isEmpty(productItem.img)) {
                        val request = ImageLoader.with(freeGetView.context).load(productItem.img)
                        request.rounded()
                        request.into(freeGetView.rightImage)
                    }
                    freeGetView.rightPrice.text = productItem.desc
                    if (!TextUtils.isEmpty(productItem.color) && productItem.color.startsWith("#")) {
                        freeGetView.rightPrice.setTextColor(Color.parseColor(productItem.color))
                    }
                    if (!TextUtils.isEmpty(productItem.backgroundColor) && productItem.backgroundColor.startsWith("#")) {
                        val drawable = GradientDrawable()
                        drawable.setColor(Color.parseColor(productItem.backgroundColor))
                        drawable.cornerRadius = CommonUtil.dpToPxAppContext(8f).toFloat()
                        freeGetView.rightPrice.background = drawable
                    }
                }
                freeGetView.rightContainer.setOnClickListener(FreeGetRightClickListener(freeGetView, freeR))
                freeGetView.visibility = View.VISIBLE
            } else {
                freeGetView.visibility = View.GONE
            }
        } else {
            viewFragment.freeGetView.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the fragment has no V5 view. Otherwise it resets the countdowns before
     * showing or hiding the view, so timers from the last bind stop in both cases.
     */
    private fun bindSceneInfoV5(sceneInfoV5Model: SceneInfoV5Model?) {
        val viewFragment = owner.fragment
        val sceneInfoV5View = viewFragment.sceneInfoV5View ?: return
        //释放计时器资源
        sceneInfoV5View.resetCountDowns()
        if (sceneInfoV5Model == null) {
            sceneInfoV5View.visibility = View.GONE
        } else {
            sceneInfoV5View.visibility = View.VISIBLE
            val layoutParams = sceneInfoV5View.layoutParams
            // The height keeps a 375:214 ratio to the screen width. For example, a width of 1080
            // gives 1080 × 214 / 375 = 616.32, which becomes 616.
            layoutParams.height = (BeidianUtils.getScreenWidth(sceneInfoV5View.context) * 214F / 375F).toInt()
            sceneInfoV5View.layoutParams = layoutParams
            //左侧区块
            val leftBlockModel = sceneInfoV5Model.mLeftBlock
            if (leftBlockModel != null) {
                if (!leftBlockModel.mBgImg.isNullOrEmpty()) {
                    val leftBgImg = sceneInfoV5View.findViewById<RoundedImageView>(R.id.iv_left_bg)
                    leftBgImg?.loadImgByUrl(leftBlockModel.mBgImg)
                }
                sceneInfoV5View.findViewById<ConstraintLayout>(R.id.cl_left_block)?.setOnClickListener(LeftBlockClickListener(sceneInfoV5View, leftBlockModel))
                sceneInfoV5View.findViewById<ImageView>(R.id.iv_left_title)?.loadIconPromotion(leftBlockModel.mTitleIcon)
                // The label gets a 2dp rounded background with alpha 255 × 0.8 = 204. A 0.5dp
                // border is added only when a border colour is given. A bad colour is caught here,
                // so the label text stays visible without the background.
                if (leftBlockModel.mLabel != null) {
                    sceneInfoV5View.findViewById<TextView>(R.id.tv_label)?.visibility = View.VISIBLE
                    sceneInfoV5View.findViewById<TextView>(R.id.tv_label)?.text = leftBlockModel.mLabel.mName
                    SceneInfoV5View.applyTextColor(sceneInfoV5View.findViewById(R.id.tv_label), leftBlockModel.mLabel.mColor)
                    try {
                        val d = GradientDrawable()
                        d.cornerRadius = CommonUtil.dpToPxAppContext(2f).toFloat()
                        if (!leftBlockModel.mLabel.mBorderColor.isNullOrEmpty()) {
                            d.setStroke(CommonUtil.dpToPxAppContext(0.5f), Color.parseColor(leftBlockModel.mLabel.mBorderColor))
                        }
                        d.alpha = (255 * 0.8).toInt()
                        sceneInfoV5View.findViewById<TextView>(R.id.tv_label)?.background = d
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    sceneInfoV5View.findViewById<TextView>(R.id.tv_label)?.visibility = View.GONE
                }
                sceneInfoV5View.findViewById<TextView>(R.id.tv_left_sub_title)?.apply {
                    // A null subtitle clears the text.
                    text = leftBlockModel.mSubTitle?.mName
                    SceneInfoV5View.applyTextColor(this, leftBlockModel.mSubTitle?.mColor)
                }

                // Each item slot is bound in its own try block. An mItems list with fewer than two
                // entries then skips only the missing slot, because the index error is caught.
                try {
                    sceneInfoV5View.bindBlockItem(
                        sceneInfoV5View.findViewById(R.id.iv_left_item1_img),
                        sceneInfoV5View.findViewById(R.id.iv_left_item1_logo),
                        sceneInfoV5View.findViewById(R.id.tv_left_item1_name),
                        leftBlockModel.mItems[0]
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    sceneInfoV5View.bindBlockItem(
                        sceneInfoV5View.findViewById(R.id.iv_left_item2_img),
                        sceneInfoV5View.findViewById(R.id.iv_left_item2_logo),
                        sceneInfoV5View.findViewById(R.id.tv_left_item2_name),
                        leftBlockModel.mItems[1]
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            //右侧区块
            val rightBlockModelList = sceneInfoV5Model.mRightBlock
            //右上区块
            try {
                // The click listener gets the whole right list and is set before binding, so it
                // stays attached even if binding fails. Index 0 feeds the top block and index 1
                // the bottom block. A null list passes null, and a list that is too short throws
                // inside the catch.
                sceneInfoV5View.findViewById<ConstraintLayout>(R.id.cl_right_top_block)?.setOnClickListener(TopRightBlockClickListener(sceneInfoV5View, rightBlockModelList))
                sceneInfoV5View.bindBlockInfo(
                    sceneInfoV5View.findViewById(R.id.iv_right_top_bg),
                    sceneInfoV5View.findViewById(R.id.iv_right_top_title),
                    sceneInfoV5View.findViewById(R.id.tv_right_top_subtitle),
                    sceneInfoV5View.findViewById(R.id.ll_right_top_container),
                    sceneInfoV5View.findViewById(R.id.count_down_view_right_top),
                    rightBlockModelList?.get(0)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //右下区块
            try {
                sceneInfoV5View.findViewById<ConstraintLayout>(R.id.cl_right_bottom_block)?.setOnClickListener(BottomRightBlockClickListener(sceneInfoV5View, rightBlockModelList))
                sceneInfoV5View.bindBlockInfo(
                    sceneInfoV5View.findViewById(R.id.iv_right_bottom_bg),
                    sceneInfoV5View.findViewById(R.id.iv_right_bottom_title),
                    sceneInfoV5View.findViewById(R.id.tv_right_bottom_subtitle),
                    sceneInfoV5View.findViewById(R.id.ll_right_bottom_container),
                    sceneInfoV5View.findViewById(R.id.count_down_view_right_bottom),
                    rightBlockModelList?.get(1)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Without a cache, only a failed first page is handled. It ends paging and leaves a single
     * placeholder item. A failed later page leaves the list unchanged. With a cache, the parsed
     * data goes through handleHomeData at the current owner.page, so it is handled as the page
     * being requested.
     */
    override fun onError(e: Exception?) {
        e?.printStackTrace()
        val cache = owner.fragment.readCachedData()
        if (TextUtils.isEmpty(cache)) {
            if (owner.page == 1) {
                owner.hasMore = false
                owner.fragment.listMode = owner.page
                val pdtEmpty = HomeProductModel()
                pdtEmpty.isEmptyViewType = true
                owner.fragment.listAdapter.items.clear()
                owner.fragment.listAdapter.items.add(pdtEmpty)
                owner.fragment.listAdapter.notifyDataSetChanged()
                // The placeholder item stands in for emptyView, which is therefore hidden.
                owner.emptyView.visibility = View.GONE
            }
        } else {
            // If parsing yields null, handleHomeData returns at once and nothing changes.
            val data = GsonUtils.fromJson4(cache, HomePdtList::class.java)
            handleHomeData(data)
        }
    }
}
