/*
 * Feeds home, category and tomorrow product lists into a RecyclerView: each item's type code is
 * derived from its model and the list Type, and that code picks both the row layout and how the
 * row is bound. Buyer or seller layouts are chosen by LoginTypeManager when rows are created and
 * checked again when they are bound. Alongside display, the adapter keeps tracking state:
 * PageTrackSection ranges give each item position its page track data, brand rows register their
 * exposure trackers once in trackedBrands, and the track methods build event maps for PageTracker.
 * addSection must run before the section's items are appended, and clearItems resets the sections
 * together with the items.
 */
package com.valsaro.beishop.home.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageFieldScanner;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.RecyclerExposureTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.callback.ResultCallback;
import com.valsaro.beishop.home.home.fragment.HomeFirstPageFragment;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.model.TimeSlotModel;
import com.valsaro.beishop.home.home.viewholder.HomeListItemViewHolder;
import com.valsaro.beishop.home.home.viewholder.HomeSuperHotViewHolder;
import com.valsaro.beishop.home.home.viewholder.NewPdtBrandViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtBrandViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtDoubleBuyerViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtDoubleSellerViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtMultiViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtNormalBuyerViewHolder;
import com.valsaro.beishop.home.home.viewholder.PdtNormalSellerViewHolder;
import com.valsaro.beishop.home.home.viewholder.SubViewHolder.SubLiveItemView;
import com.valsaro.beishop.home.home.viewholder.SubViewHolder.SubMoreItemView;
import com.valsaro.beishop.home.home.viewholder.SubViewHolder.SubTypeItemAdView;
import com.valsaro.beishop.home.home.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row type codes used below: -1 empty placeholder, 1 and 5 default rows, 2 and 3 single-column
 * products, 4 double-column products, 6 and 7 brand rows, 11 super-hot rows, 40 rows holding one
 * sub-view.
 */
public class HomeListAdapter extends PageRecyclerViewAdapter<HomeProductModel> {
    /**
     * Called when the empty placeholder is tapped; if it is null, tapping the placeholder does
     * nothing.
     */
    public EmptyViewClickListener onEmptyClickListener;
    public String category;

    public List<PageTrackSection> sections;//用于存储页面点位追踪信息(按区域),在adapter清空时清除
    /**
     * Copied into a holder's visible flag only when that holder is created, so changing it later
     * does not affect rows that already exist.
     */
    public boolean enableTrack = true;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Stays -1 until updateFooter finds an item with style 4, then keeps that index.
     */
    public int doubleStyleIndex = -1;
    /**
     * The fragment passed to the constructor; it is scanned when brand trackers are added and
     * queried for the selected time slot in trackItemEvent.
     */
    private Fragment fragment4;
    /**
     * Picks how getDataViewType maps an item to a row type.
     */
    private Type listType;
    public String tabName;
    /**
     * Set only when the fragment implements ResultCallback, otherwise null.
     */
    public ResultCallback sectionCallback;
    /**
     * Exposure trackers gathered from brand rows (types 6 and 7); the contains check when binding
     * keeps each one in the list once.
     */
    public List<RecyclerExposureTracker> trackedBrands;

    public HomeListAdapter(Fragment fragment, Type type, String tabName) {
        super(fragment, null);
        fragment4 = fragment;
        listType = type;
        this.tabName = tabName;
        if (fragment instanceof ResultCallback) {
            sectionCallback = (ResultCallback)fragment;
        }
        trackedBrands = new ArrayList<>();
    }

    /**
     * The id is the adapter position itself, so ids follow positions, not items: an item that
     * moves gets a new id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * TYPE_HOME_LIST uses mStyleType, TYPE_CATE_LIST can promote items to type 40, and
     * TYPE_TOMORROW_LIST shows every non-empty item as type 1.
     */
    public enum Type {
        TYPE_HOME_LIST, TYPE_CATE_LIST, TYPE_TOMORROW_LIST
    }

    /**
     * A range of item positions, both ends inclusive, that shares one page track string.
     */
    public final class PageTrackSection {
        String pageTrackData;

        public PageTrackSection(String pageTrackData) {
            this.pageTrackData = pageTrackData;
        }

        /**
         * Positions in the data list, not counting any header view.
         */
        public int startPosition;
        public int endPosition;
    }

    /**
     * Turns a type code from getDataViewType into a holder; onBindDataViewHolder must handle the
     * same code with a matching holder class, and its instanceof checks skip binding when the
     * classes do not match.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        switch (viewType) {
            // Placeholder row shown when a model is flagged isEmptyViewType.
            case -1://空数据占位
                return new EmptyHolder(inflater.inflate(R.layout.home_list_empty_item, parent, false));
            case 11:
                return new HomeSuperHotViewHolder(inflater.inflate(R.layout.home_list_item_super_hot, parent, false), this);
            case 4://双列商品样式
                // The seller layout is used when checkBdUser is true, otherwise the buyer layout;
                // the bind step for type 4 runs the same check.
                if (LoginTypeManager.checkBdUser()) {
                    viewHolder = new PdtDoubleSellerViewHolder(inflater.inflate(R.layout.home_list_item_double, parent, false), this);
                    viewHolder.visible = enableTrack;
                } else {
                    viewHolder = new PdtDoubleBuyerViewHolder(inflater.inflate(R.layout.home_list_item_double_buyer, parent, false), this);
                    viewHolder.visible = enableTrack;
                }
                return viewHolder;
            // Rows whose content is one sub-view chosen at bind time from mSubItemType.
            case 40://带子条目的样式
                viewHolder = new PdtMultiViewHolder(inflater.inflate(R.layout.home_list_item_mul_sub_item, parent, false), this);
                viewHolder.visible = enableTrack;
                return viewHolder;
            case 2:
            case 3://普通商品样式
                // Types 2 and 3 use isBdUser, not checkBdUser, to choose between the seller and
                // buyer single-column layouts.
                if (LoginTypeManager.isBdUser()) {
                    return new PdtNormalSellerViewHolder(inflater.inflate(R.layout.home_list_item_normal, parent, false), this);
                } else {
                    return new PdtNormalBuyerViewHolder(inflater.inflate(R.layout.home_list_item_normal_buyer, parent, false), this);
                }
            case 6: //品牌推荐样式
                return new PdtBrandViewHolder(inflater.inflate(R.layout.home_list_item_brand, parent, false), this);
            case 7:
                return new NewPdtBrandViewHolder(inflater.inflate(R.layout.home_list_item_brand_new, parent, false), this);
            // Every unlisted code, including 1 and 5, gets the generic item holder.
            default:
                viewHolder = new HomeListItemViewHolder(inflater.inflate(R.layout.layout_home_list_item_view, parent, false), this);
                viewHolder.visible = enableTrack;
                return viewHolder;
        }
    }

    @Deprecated
    public final String removeFooter() {
        return category;
    }

    /**
     * Sections hold absolute positions, so they are emptied along with the items; otherwise old
     * ranges would match the new items at the same positions.
     */
    @Override
    public final void clearItems() {
        super.clearItems();
        if (sections != null) {
            sections.clear();
        }
    }

    /**
     * Records that the next count items, appended after the current ones, share pageTrackData.
     */
    public final void addSection(String pageTrackData, int count) {
        // The list is created lazily, so sections can be null until the first call.
        if (sections == null) {
            sections = new ArrayList<>();
        }
        PageTrackSection section = new PageTrackSection(pageTrackData);
        // Positions are computed from the current item count. For example, with 10 items and count
        // 5 the section covers 10 to 14; with count 0 the end is start minus one and no position
        // matches.
        section.startPosition = items.size();
        section.endPosition = items.size() + count - 1;
        sections.add(section);
    }

    /**
     * Returns the track data of the first section containing the position, or an empty string when
     * none does or no section was ever added.
     */
    private String getSectionTrackData(int position) {
        if (sections != null) {
            // Sections are checked in the order they were added, so if ranges overlap the earliest
            // section wins.
            for (PageTrackSection section : sections) {
                if (position >= section.startPosition && position <= section.endPosition) {
                    return section.pageTrackData;
                }
            }
        }
        return "";
    }

    /**
     * Partial rebind: with no payloads the normal full bind runs; otherwise only the payloads
     * listed below are applied and the full bind is skipped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads == null || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Payload binds receive the raw adapter position, so one slot is subtracted when a header
        // view exists; with a header, adapter position 3 reads data item 2.
        int realPosition = position - (headerView != null ? 1 : 0);
        for (Object payload : payloads) {
            // Only the "sale_num" payload refreshes the sales figure on super-hot and generic
            // rows; other payloads and holder types do nothing here.
            if (payload instanceof String && "sale_num".equals(payload.toString())) {
                if (holder instanceof HomeSuperHotViewHolder) {
                    ((HomeSuperHotViewHolder)holder).bindHotSale(getItem2(realPosition));
                } else if (holder instanceof HomeListItemViewHolder) {
                    ((HomeListItemViewHolder)holder).bindHotSaleItem(getItem2(realPosition));
                }
            }
        }
    }

    /**
     * Binds one row by its type code; each branch checks the holder class first, so a holder of
     * another class is left unbound rather than failing a cast.
     */
    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        int dataViewType = getDataViewType(position);
        switch (dataViewType) {
            // A tap on the placeholder switches it to loading before notifying the listener, so
            // the listener is expected to reload and replace the list.
            case -1://空数据占位
                final EmptyHolder emptyHolder = (EmptyHolder)holder;
                emptyHolder.emptyView.showStatus(R.drawable.img_default_universal, -1, -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEmptyClickListener != null) {
                            emptyHolder.emptyView.showLoading();
                            onEmptyClickListener.onEmptyViewClick();
                        }
                    }
                });
                break;
            // Super-hot rows only start their count-up animation in a full bind; sales updates
            // arrive through the "sale_num" payload.
            case 11:
                if (holder instanceof HomeSuperHotViewHolder) {
                    ((HomeSuperHotViewHolder)holder).bindCountUp(getItem2(position));
                }
                break;
            case 2:
            case 3://普通商品样式
                // Same isBdUser check as at creation, so a seller holder is expected here for
                // seller users.
                if (LoginTypeManager.isBdUser()) {
                    if (holder instanceof PdtNormalSellerViewHolder) {
                        PdtNormalSellerViewHolder pdtNormalSellerViewHolder = (PdtNormalSellerViewHolder)holder;
                        // Only HomeProductModel items are bound; any other object leaves the row
                        // as the previous bind left it.
                        final Object model = getItem2(position);
                        if (model instanceof HomeProductModel) {
                            final HomeProductModel product = (HomeProductModel)model;
                            BeidianUtils.setTextWithIcons(pdtNormalSellerViewHolder.titleText, product.mTitle, product.mTitleIcons);
                            pdtNormalSellerViewHolder.saleCountText.setText(product.mSellerCount);
                            ImageRequest imageRequest = ImageLoader.with(MinebexApp.getApplication())
                                    .load(product.mImg);
                            // Sets the request's imageType to 3 before prepare; the other image
                            // loads in this method leave it unset.
                            imageRequest.imageType = 3;
                            imageRequest.prepare()
                                    .into(pdtNormalSellerViewHolder.image);
                            pdtNormalSellerViewHolder.priceText.setText(BeidianUtils.concatPrice("¥", product.mPrice));
                            pdtNormalSellerViewHolder.earnText.setText(product.mCommissionInfo.mDesc);
                            pdtNormalSellerViewHolder.earnValueText.setText(BeidianUtils.buildPriceSpan("", product.mCommissionInfo.mValue, 16f));
                            //分享区域
                            pdtNormalSellerViewHolder.shareContainer.setOnClickListener(new PdtNormalSellerViewHolder.ShareClickListener(pdtNormalSellerViewHolder, product, position));
                            //上下架区域
                            pdtNormalSellerViewHolder.shelfContainer.setTag(product);
                            // The position stored under tag_first lets the shared click listener
                            // know which row was tapped without a new listener per bind.
                            pdtNormalSellerViewHolder.shelfContainer.setTag(R.id.tag_first, position);
                            pdtNormalSellerViewHolder.shelfContainer.setOnClickListener(pdtNormalSellerViewHolder.shelfClickListener);
                            // Attaches the shelf action for automated tracking: the off-shelf
                            // label when mOnShelf is 1, otherwise the on-shelf label.
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("type", product.mOnShelf == 1 ? "下架" : "上架");
                            ViewBindHelper.appendData(pdtNormalSellerViewHolder.shelfContainer, dataMap);
                            //点击条目区域
                            pdtNormalSellerViewHolder.itemView.setTag(product);
                            pdtNormalSellerViewHolder.itemView.setTag(R.id.tag_first, position);
                            pdtNormalSellerViewHolder.itemView.setOnClickListener(pdtNormalSellerViewHolder.itemClickListener);
                            //活动图标
                            PdtNormalSellerViewHolder.bindPromotionIcon(product.mIconPromotions, pdtNormalSellerViewHolder.promotionImage);
                            //售空区域
                            if (product.mStock <= 0) {
                                // Out of stock (stock zero or below): the sold-out area replaces
                                // share and shelf controls and takes a replenish click listener.
                                pdtNormalSellerViewHolder.sellOutContainer.setVisibility(View.VISIBLE);
                                pdtNormalSellerViewHolder.shareContainer.setVisibility(View.GONE);
                                pdtNormalSellerViewHolder.shelfContainer.setVisibility(View.GONE);
                                pdtNormalSellerViewHolder.sellOutContainer.setOnClickListener(new PdtNormalSellerViewHolder.ReplenishClickListener(pdtNormalSellerViewHolder, product));
                            } else {
                                // In stock: every visibility is reset explicitly, since a recycled
                                // holder may carry the sold-out state from another item.
                                pdtNormalSellerViewHolder.sellOutContainer.setVisibility(View.GONE);
                                pdtNormalSellerViewHolder.shareContainer.setVisibility(View.VISIBLE);
                                pdtNormalSellerViewHolder.shelfContainer.setVisibility(View.VISIBLE);
                                PdtNormalSellerViewHolder.styleShelfButton(pdtNormalSellerViewHolder.shelfOperateText, product.mOnShelf);
                            }

                            pdtNormalSellerViewHolder.saleOutImage.setVisibility(product.mStock <= 0 ? View.VISIBLE : View.GONE);
                            //处理到货时间分组头
                            if (!TextUtils.isEmpty(product.mArrivalDate)) {//有到货时间
                                // Items with an arrival date are grouped: a date header shows on
                                // the first row of each run of equal dates.
                                String lastArrivalDate = null;
                                boolean isHead = true;
                                // Position 0 always starts a group, and its divider is hidden
                                // since nothing is above it.
                                if (position == 0) {
                                    isHead = true;
                                } else {
                                    // Compares with the previous item in the adapter's list. For
                                    // example, dates A, A, B put headers on positions 0 and 2
                                    // only; a previous item with no date (null) also starts a new
                                    // group.
                                    lastArrivalDate = pdtNormalSellerViewHolder.adapter.getItems().get(position - 1).mArrivalDate;
                                    isHead = !product.mArrivalDate.equals(lastArrivalDate);
                                }
                                if (isHead) {
                                    pdtNormalSellerViewHolder.dateHeadContainer.setVisibility(View.VISIBLE);
                                    pdtNormalSellerViewHolder.dateHeadDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                                    pdtNormalSellerViewHolder.dateHeadText.setText(product.mArrivalDate);
                                } else {
                                    pdtNormalSellerViewHolder.dateHeadContainer.setVisibility(View.GONE);
                                }
                            } else {//无到货时间
                                pdtNormalSellerViewHolder.dateHeadContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (holder instanceof PdtNormalBuyerViewHolder) {
                    PdtNormalBuyerViewHolder viewHolder = (PdtNormalBuyerViewHolder)holder;
                    final Object model = getItem2(position);
                    if (model instanceof HomeProductModel) {
                        HomeProductModel pdt = (HomeProductModel)model;
                        ImageLoader.with(MinebexApp.getApplication()).load(pdt.mImg).prepare()
                                .into(viewHolder.image);
                        BeidianUtils.setTextWithIcons(viewHolder.title, pdt.mTitle, pdt.mTitleIcons);
                        // An empty sales count hides the label so no blank text takes space.
                        if (TextUtils.isEmpty(pdt.mSellerCount)) {
                            viewHolder.saleCount.setVisibility(View.GONE);
                        } else {
                            viewHolder.saleCount.setVisibility(View.VISIBLE);
                            viewHolder.saleCount.setText(pdt.mSellerCount);
                        }
                        PdtNormalBuyerViewHolder.bindPromotionIcon(pdt.mIconPromotions, viewHolder.promotionIcon);
                        viewHolder.saleOutImage.setVisibility(pdt.mStock <= 0 ? View.VISIBLE : View.GONE);
                        //--------下面四个属性需要判断时间是否已结束进行不同的设置--------
                        if (TimeUtils.isFuture(pdt.mGmtBegin)) {
                            //尚未开始
                            viewHolder.buyButton.setBackgroundResource(R.drawable.shape_btn_solid_green_radius_6dp);
                            viewHolder.buyButton.setText(R.string.home_buy_not_begin);
                            viewHolder.price.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_1EAE44));
                        } else {
                            // Once started, the buy button is grey when out of stock and red
                            // otherwise; before the start time it is green with the not-begun
                            // text, whatever the stock.
                            int res = pdt.mStock <= 0 ? R.drawable.shape_btn_solid_grey_radius_6dp : R.drawable.shape_btn_solid_red_radius_6dp;
                            viewHolder.buyButton.setBackgroundResource(res);
                            viewHolder.buyButton.setText(R.string.home_buy_now);
                            viewHolder.price.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                        }
                        viewHolder.price.setPrice(pdt.mPrice);
                        BeidianUtils.setOriginalPrice(viewHolder.originPrice, "", pdt.mOriginPrice);
                        viewHolder.itemView.setTag(pdt);
                        // Item and buy button share one click listener; only the item view gets
                        // the position tag, and both get the product.
                        viewHolder.itemView.setTag(R.id.tag_first, position);
                        viewHolder.buyButton.setTag(pdt);
                        viewHolder.buyButton.setOnClickListener(viewHolder.clickListener);
                        viewHolder.itemView.setOnClickListener(viewHolder.clickListener);
                        //处理到货时间分组头
                        if (!TextUtils.isEmpty(pdt.mArrivalDate)) {//有到货时间
                            String lastArrivalDate = null;
                            boolean isHead = true;
                            if (position == 0) {
                                isHead = true;
                            } else {
                                // Same grouping rule as the seller branch, read through the
                                // holder's adapter reference.
                                lastArrivalDate = viewHolder.adapter.getItems().get(position - 1).mArrivalDate;
                                isHead = !pdt.mArrivalDate.equals(lastArrivalDate);
                            }
                            if (isHead) {
                                viewHolder.dateHeader.setVisibility(View.VISIBLE);
                                viewHolder.dateHeaderDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                                viewHolder.dateHeaderTitle.setText(pdt.mArrivalDate);
                            } else {
                                viewHolder.dateHeader.setVisibility(View.GONE);
                            }
                        } else {//无到货时间
                            viewHolder.dateHeader.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 1:
            case 5:
                // Both codes go to the generic holder, which binds itself from the position and
                // item.
                if (holder instanceof HomeListItemViewHolder) {
                    HomeListItemViewHolder viewHolder = (HomeListItemViewHolder)holder;
                    viewHolder.bind(position, getItem2(position));
                }
                break;
            case 6://品牌推荐样式
                if (holder instanceof PdtBrandViewHolder) {
                    PdtBrandViewHolder brandHolder = (PdtBrandViewHolder)holder;
                    brandHolder.bindBrand(position, getItem2(position));
                    // Each new exposure tracker is recorded once, and only then is the fragment
                    // rescanned, so rebinding a row with the same tracker does not scan again.
                    if (brandHolder.exposureHelper != null && !trackedBrands.contains(brandHolder.exposureHelper)) {
                        trackedBrands.add(brandHolder.exposureHelper);
                        PageFieldScanner.collectPageObjects(fragment4);
                    }
                }
                break;
            case 7:
                if (holder instanceof NewPdtBrandViewHolder) {
                    NewPdtBrandViewHolder newBrandHolder = (NewPdtBrandViewHolder)holder;
                    newBrandHolder.bind(position, getItem2(position));
                    // Same rule as type 6, using the tracker the new brand holder exposes.
                    if (newBrandHolder.getTracker() != null && !trackedBrands.contains(newBrandHolder.getTracker())) {
                        trackedBrands.add(newBrandHolder.getTracker());
                        PageFieldScanner.collectPageObjects(fragment4);
                    }
                }
                break;
            case 4://双列商品样式
                // Same checkBdUser test as at creation, so seller users get the seller
                // double-column holder.
                if (LoginTypeManager.checkBdUser()) {
                    if (holder instanceof PdtDoubleSellerViewHolder) {
                        PdtDoubleSellerViewHolder viewHolder = (PdtDoubleSellerViewHolder)holder;
                        Object object = getItem2(position);
                        if (object instanceof HomeProductModel) {
                            final HomeProductModel pdt = (HomeProductModel)object;
                            ImageLoader.with(MinebexApp.getApplication()).load(pdt.mImg).prepare()
                                    .into(viewHolder.productImage);
                            BeidianUtils.setTextWithIcons(viewHolder.title, pdt.mTitle, pdt.mTitleIcons);
                            PdtDoubleSellerViewHolder.bindPromotionIcon(pdt.mIconPromotions, viewHolder.promotionIcon);
                            //--------下面四个属性需要判断时间是否已结束进行不同的设置--------
                            viewHolder.saleOutImage.setImageResource(R.drawable.img_shop_sale_out);
                            // The image is reset to the sold-out drawable first because the ended
                            // branch below swaps in the finished drawable, and a recycled holder
                            // would otherwise keep it.
                            viewHolder.saleOutImage.setVisibility(pdt.mStock <= 0 ? View.VISIBLE : View.GONE);
                            // The seckill bar appears only for seckill items still in stock; the
                            // countdowns below start only when it is visible.
                            if (pdt.isSecKill && pdt.mStock > 0) {
                                viewHolder.seckillLayout.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.seckillLayout.setVisibility(View.GONE);
                            }
                            if (TimeUtils.isFuture(pdt.mGmtBegin)) {
                                //尚未开始,标识为秒杀预热状态
                                long endTime = pdt.mGmtBegin;
                                // State 1, not yet begun: the timer counts down to mGmtBegin and
                                // the price and bar use the green color.
                                viewHolder.seckillState = 1;//秒杀预热
                                viewHolder.seckillTitle.setText(pdt.secKillTitle);
                                viewHolder.seckillDesc.setText("距开始仅剩");
                                viewHolder.commissionView.getPriceTextView().setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_1EAE44));
                                viewHolder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.color_1EAE44));
                                // An item that is not seckill or is out of stock still gets the
                                // state and texts, but no timer is started for it.
                                if (viewHolder.seckillLayout.getVisibility() == View.VISIBLE) {
                                    viewHolder.seckillTimer.setOnFinishListener(new PdtDoubleSellerViewHolder.SeckillFinishListener(viewHolder, pdt));
                                    viewHolder.seckillTimer.startCountDown(endTime);
                                }
                            } else if (TimeUtils.isPast(pdt.mGmtEnd)) {
                                // State 3, already ended: the bar is hidden and the finished image
                                // is shown even when stock remains.
                                viewHolder.seckillState = 3;
                                viewHolder.seckillTitle.setText(pdt.secKillTitle);
                                viewHolder.seckillDesc.setText("已结束");
                                viewHolder.seckillLayout.setVisibility(View.GONE);
                                viewHolder.saleOutImage.setVisibility(View.VISIBLE);
                                viewHolder.saleOutImage.setImageResource(R.drawable.img_shop_finish);
                            } else {
                                //秒杀已经开始,需要标识为秒杀状态
                                viewHolder.seckillState = 2;
                                // State 2, running: the timer counts down to mGmtEnd and the bar
                                // uses the accent color.
                                long endTime = pdt.mGmtEnd;
                                viewHolder.seckillTitle.setText(pdt.secKillTitle);
                                viewHolder.seckillDesc.setText("距结束仅剩");
                                viewHolder.commissionView.getPriceTextView().setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                                viewHolder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                                if (viewHolder.seckillLayout.getVisibility() == View.VISIBLE) {
                                    viewHolder.seckillTimer.setOnFinishListener(new PdtDoubleSellerViewHolder.SeckillFinishListener(viewHolder, pdt));
                                    viewHolder.seckillTimer.startCountDown(endTime);
                                }
                            }
                            if (pdt != null) {
                                viewHolder.commissionView.bindCommission(pdt.mCommissionInfo);
                                viewHolder.commissionView.setPrice(pdt.mShopKeeperPrice, pdt.mPrice);
                                viewHolder.commissionView.getOriginPriceTextView().setVisibility(View.GONE);//原价
                            }
                            // The card is styled on every bind so recycled holders always get the
                            // double-column card look.
                            viewHolder.styleCard(viewHolder.contentContainer, viewHolder.marginView, true);
                            viewHolder.itemView.setTag(pdt);
                            viewHolder.itemView.setTag(R.id.tag_first, position);
                            viewHolder.itemView.setOnClickListener(viewHolder.clickListener);
                            // The price color follows only whether mGmtBegin is in the future: not
                            // yet begun gives false, begun or ended gives true.
                            if (TimeUtils.isFuture(pdt.mGmtBegin)) {
                                //尚未开始
                                viewHolder.updatePriceColor(false);
                            } else {
                                viewHolder.updatePriceColor(true);
                            }
                            //活动标签
                            if (pdt.iconPromotions != null && !pdt.iconPromotions.isEmpty()) {
                                // Tags are limited to half the screen width minus 29dp so they fit
                                // one column of the two-column grid.
                                viewHolder.promotionLayout.setMaxLimitSize(BeidianUtils.getScreenWidth(MinebexApp.getApplication()) / 2 - CommonUtil.dpToPxAppContext(29.0F));
                                viewHolder.promotionLayout.setData(pdt.iconPromotions);
                                viewHolder.promotionLayout.setFontSize(10);
                                viewHolder.promotionLayout.updateViews();
                                // If the tag layout hides itself after updating, it is made
                                // invisible instead so it still takes up space.
                                if (viewHolder.promotionLayout.getVisibility() == View.GONE) {
                                    viewHolder.promotionLayout.setVisibility(View.INVISIBLE);
                                }
                                viewHolder.sellCount.setVisibility(View.GONE);
                            } else {
                                viewHolder.promotionLayout.setVisibility(View.GONE);
                                // Seller rows keep the space of an empty sales count (INVISIBLE);
                                // buyer rows below remove it (GONE).
                                if (TextUtils.isEmpty(pdt.mSellerCount)) {
                                    viewHolder.sellCount.setVisibility(View.INVISIBLE);
                                } else {
                                    viewHolder.sellCount.setVisibility(View.VISIBLE);
                                    viewHolder.sellCount.setText(pdt.mSellerCount);
                                }
                            }
                        }
                    }
                } else {
                    // Non-seller users get the buyer double-column holder, matching the creation
                    // step.
                    if (holder instanceof PdtDoubleBuyerViewHolder) {
                        PdtDoubleBuyerViewHolder viewHolder = (PdtDoubleBuyerViewHolder)holder;
                        Object object = getItem2(position);
                        if (object instanceof HomeProductModel) {
                            final HomeProductModel pdt = (HomeProductModel)object;
                            ImageLoader.with(MinebexApp.getApplication()).load(pdt.mImg).prepare()
                                    .into(viewHolder.productImage);
                            BeidianUtils.setTextWithIcons(viewHolder.title, pdt.mTitle, pdt.mTitleIcons);
                            //活动标签
                            if (pdt.iconPromotions != null && !pdt.iconPromotions.isEmpty()) {
                                // Same tag width limit and visibility rule as in the seller
                                // branch.
                                viewHolder.promotionLayout.setMaxLimitSize(BeidianUtils.getScreenWidth(MinebexApp.getApplication()) / 2 - CommonUtil.dpToPxAppContext(29.0F));
                                viewHolder.promotionLayout.setData(pdt.iconPromotions);
                                viewHolder.promotionLayout.setFontSize(10);
                                viewHolder.promotionLayout.updateViews();
                                if (viewHolder.promotionLayout.getVisibility() == View.GONE) {
                                    viewHolder.promotionLayout.setVisibility(View.INVISIBLE);
                                }
                                viewHolder.sellCount.setVisibility(View.GONE);
                            } else {
                                viewHolder.promotionLayout.setVisibility(View.GONE);
                                if (TextUtils.isEmpty(pdt.mSellerCount)) {
                                    viewHolder.sellCount.setVisibility(View.GONE);
                                } else {
                                    viewHolder.sellCount.setVisibility(View.VISIBLE);
                                    viewHolder.sellCount.setText(pdt.mSellerCount);
                                }
                            }

                            PdtDoubleBuyerViewHolder.bindPromotionIcon(pdt.mIconPromotions, viewHolder.promotionIcon);
                            //--------下面四个属性需要判断时间是否已结束进行不同的设置--------
                            viewHolder.saleOutImage.setImageResource(R.drawable.img_shop_sale_out);
                            // Reset to the sold-out drawable first, as the ended branch may
                            // replace it on a recycled holder.
                            viewHolder.saleOutImage.setVisibility(pdt.mStock <= 0 ? View.VISIBLE : View.GONE);
                            if (pdt.isSecKill && pdt.mStock > 0) {
                                viewHolder.seckillLayout.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.seckillLayout.setVisibility(View.GONE);
                            }
                            if (TimeUtils.isFuture(pdt.mGmtBegin)) {
                                //尚未开始,标识为秒杀预热状态
                                long endTime = pdt.mGmtBegin;
                                viewHolder.seckillState = 1;//秒杀预热
                                viewHolder.seckillTitle.setText(pdt.secKillTitle);
                                viewHolder.seckillDesc.setText("距开始仅剩");
                                viewHolder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.color_1EAE44));
                                if (viewHolder.seckillLayout.getVisibility() == View.VISIBLE) {
                                    viewHolder.seckillTimer.setOnFinishListener(new PdtDoubleBuyerViewHolder.SeckillFinishListener(viewHolder, pdt));
                                    viewHolder.seckillTimer.startCountDown(endTime);
                                }
                            } else if (TimeUtils.isPast(pdt.mGmtEnd)) {
                                //秒杀结束了
                                viewHolder.seckillState = 3;
                                viewHolder.saleOutImage.setVisibility(View.VISIBLE);//将已结束图标移到售空处
                                viewHolder.saleOutImage.setImageResource(R.drawable.img_shop_finish);
                                viewHolder.seckillTitle.setText(pdt.secKillTitle);
                                viewHolder.seckillDesc.setText("已结束");
                                viewHolder.seckillLayout.setVisibility(View.GONE);
                            } else {
                                //秒杀已经开始,需要标识为秒杀状态
                                viewHolder.seckillState = 2;
                                long endTime = pdt.mGmtEnd;
                                viewHolder.seckillTitle.setText(pdt.secKillTitle);
                                viewHolder.seckillDesc.setText("距结束仅剩");
                                viewHolder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                                if (viewHolder.seckillLayout.getVisibility() == View.VISIBLE) {
                                    viewHolder.seckillTimer.setOnFinishListener(new PdtDoubleBuyerViewHolder.SeckillFinishListener(viewHolder, pdt));
                                    viewHolder.seckillTimer.startCountDown(endTime);
                                }
                            }
                            viewHolder.styleCard(viewHolder.contentContainer, viewHolder.marginView, true);
                            // A positive shopkeeper price replaces the original price with the
                            // shopkeeper price block; zero or less shows the original price.
                            if (pdt.mShopKeeperPrice > 0) {//展示达人价
                                viewHolder.originPrice.setVisibility(View.GONE);
                                viewHolder.shopkeeperPriceLayout.setVisibility(View.VISIBLE);
                                // Shopkeeper icons are added only when the list is non-empty.
                                if (pdt.mShopkeeperIcons != null && !pdt.mShopkeeperIcons.isEmpty()) {
                                    BeidianUtils.fillIconPromotions(pdt.mShopkeeperIcons, viewHolder.promotionContainer, CommonUtil.dpToPxAppContext(2.0F));
                                }
                                viewHolder.vipPrice.setText(BeidianUtils.concatPrice("¥", pdt.mShopKeeperPrice));
                                if (pdt.mShopkeeperColor != null) {//客户端作极端处理,如果没有颜色值.不作背景处理.
                                    // Color.parseColor throws IllegalArgumentException on a string
                                    // it cannot parse, so startColor and endColor must both be
                                    // valid color strings.
                                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                            new int[] {Color.parseColor(pdt.mShopkeeperColor.startColor), Color.parseColor(pdt.mShopkeeperColor.endColor)});
                                    gradientDrawable.setCornerRadius(CommonUtil.dpToPxAppContext(2.0F));
                                    viewHolder.shopkeeperPriceLayout.setBackground(gradientDrawable);
                                }
                            } else {
                                viewHolder.originPrice.setVisibility(View.VISIBLE);
                                viewHolder.shopkeeperPriceLayout.setVisibility(View.GONE);
                            }

                            // Both prices are set on every bind; visibility chosen above decides
                            // whether the original price shows.
                            viewHolder.price.setPrice(pdt.mPrice);//现价
                            viewHolder.originPrice.setOrigiPrice(pdt.mOriginPrice);//原价
                            // A new click listener is created for each bind, holding the current
                            // product and position.
                            viewHolder.itemView.setOnClickListener(new PdtDoubleBuyerViewHolder.CardClickListener(viewHolder, pdt, position));
                        }
                    }
                }
                break;
            case 40://带子条目的样式
                if (holder instanceof PdtMultiViewHolder) {
                    PdtMultiViewHolder viewHolder = (PdtMultiViewHolder)holder;
                    Object object = getItem2(position);
                    // The card is styled even when the item turns out not to be a product model.
                    viewHolder.styleCard(viewHolder.contentContainer, viewHolder.marginView, true);
                    if (object instanceof HomeProductModel) {
                        HomeProductModel pdt = (HomeProductModel)object;
                        if (viewHolder.contentContainer != null) {
                            // The container is given a layout params object if it has none, so its
                            // width can be set.
                            ViewGroup.LayoutParams layoutParams = viewHolder.contentContainer.getLayoutParams();
                            if (layoutParams == null) {
                                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            }
                            // Width is half the screen after three 6dp gaps. For example, a 1080px
                            // screen at 3 pixels per dp gives (1080 - 18 * 3) / 2 = 513px;
                            // itemType keeps the value for the more-info sub-view.
                            viewHolder.itemType = (CommonUtil.getScreenWidth(MinebexApp.getApplication()) - CommonUtil.dpToPxAppContext(6.0F) * 3) / 2;
                            layoutParams.width = viewHolder.itemType;
                            viewHolder.contentContainer.setLayoutParams(layoutParams);
                        }
                        String subItemType = pdt.mSubItemType;
                        // Previous sub-views are removed first, so a recycled holder shows only
                        // this item's view.
                        viewHolder.contentContainer.removeAllViews();
                        // A sub-type other than the three listed leaves the container empty.
                        switch (subItemType) {
                            case "more_info":
                                viewHolder.contentContainer.addView(new SubMoreItemView(MinebexApp.getApplication(), viewHolder.adapter, pdt.mMoreInfo, viewHolder.itemType, position));
                                break;
                            case "live_info":
                                viewHolder.contentContainer.addView(new SubLiveItemView(MinebexApp.getApplication(), viewHolder.adapter, pdt.mLiveInfo, position));
                                break;
                            case "ad_info":
                                viewHolder.contentContainer.addView(new SubTypeItemAdView(MinebexApp.getApplication(), viewHolder.adapter, pdt.aAdInfo));
                                break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns -1 for empty-placeholder items in every list type; otherwise the code depends on
     * listType.
     */
    @Override
    public final int getDataViewType(int position) {
        HomeProductModel product = getItem2(position);
        // A null item is not treated as a placeholder and falls through to the list-type mapping.
        if (product != null && product.isEmptyViewType) {
            return -1;
        }

        switch (listType) {
            case TYPE_HOME_LIST:
                // Home lists map style 0 to 1 and keep every other style, e.g. style 4 stays 4 and
                // gets the double-column holder.
                return getItem2(position).mStyleType == 0 ? 1 : getItem2(position).mStyleType;
            case TYPE_CATE_LIST:
                // Category lists may turn an item into the sub-item row type.
                return resolveSubStyleType(position);
            default:
                // Tomorrow lists show every non-placeholder item as type 1.
                return 1;
        }
    }

    /**
     * A non-empty mSubItemType gives 40; otherwise the raw mStyleType is returned unchanged, with
     * no mapping of 0 to 1.
     */
    private int resolveSubStyleType(int position) {
        if (!TextUtils.isEmpty(getItem2(position).mSubItemType)) {
            return 40;
        } else {
            return getItem2(position).mStyleType;
        }
    }

    /**
     * 查找并缓存第一个双列样式商品的位置
     */
    public final int updateFooter() {
        // The list is scanned only while the index is -1; after a match the cached index is
        // returned without rescanning, even if items change.
        if (items != null && !items.isEmpty() && doubleStyleIndex == -1) {
            for (int i = 0; i < items.size(); i++) {
                HomeProductModel product = items.get(i);
                if (product != null) {
                    int productStyle = product.mStyleType;
                    // Null items are skipped, and the first item with style 4 wins.
                    if (productStyle == 4) {
                        doubleStyleIndex = i;
                        return doubleStyleIndex;
                    }
                }
            }
        }
        // Still -1 when the list is null, empty or has no style-4 item.
        return doubleStyleIndex;
    }

    /**
     * Sends the event without a position.
     */
    public final void trackEvent(String router, String eventId, int productId) {
        trackEventWithPosition(router, eventId, productId, -1);
    }

    /**
     * Every event carries router, tab and the product id under "iid"; the position key is added
     * only when position is not -1.
     */
    public final void trackEventWithPosition(String router, String eventId, int productId, int position) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", router);
        eventMap.put("tab", tabName);
        eventMap.put("iid", productId);
        if (position != -1) {
            eventMap.put("position", position);
        }
        PageTracker.getInstance().trackPageEvent(null, eventId, eventMap);
    }

    /**
     * Item events add item_id, section page track data, the caller's item track data, and optional
     * position and event_id keys.
     */
    public final void trackItemEvent(String router, String eventId, int itemId, int position, String itemData, String objectId) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", router);
        eventMap.put("tab", tabName);
        eventMap.put("item_id", itemId);
        // Time-slot fields are added only on the first-page fragment, and only when both the
        // slot's time and sub description are non-empty.
        if (fragment4 instanceof HomeFirstPageFragment) { //首页附加当前场次的相关信息
            TimeSlotModel slotModel = ((HomeFirstPageFragment)fragment4).getSelectedTimeSlot();
            if (slotModel != null && !TextUtils.isEmpty(slotModel.mTimeDesc) && !TextUtils.isEmpty(slotModel.mSubDesc)) {
                eventMap.put("time", slotModel.mTimeDesc);
                eventMap.put("title", slotModel.mSubDesc);
            }
        }
        // Position -1 never falls in a section, since sections start at 0 or later, so events
        // without a position get an empty page track string.
        eventMap.put("page_track_data", getSectionTrackData(position));
        eventMap.put("item_track_data", itemData);
        if (position != -1) {
            eventMap.put("position", position);
        }
        // event_id is present only for a non-empty object id.
        if (!TextUtils.isEmpty(objectId)) {
            eventMap.put("event_id", objectId);
        }
        PageTracker.getInstance().trackPageEvent(null, eventId, eventMap);
    }

    public final String getTabName() {
        return tabName;
    }

    /**
     * Implemented by the owner to reload data after the empty placeholder is tapped.
     */
    public interface EmptyViewClickListener {
        void onEmptyViewClick();
    }

    /**
     * Holds the EmptyView of the placeholder row so each bind can reset its status and click
     * handler.
     */
    static final class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyView emptyView;

        public EmptyHolder(View itemView) {
            super(itemView);
            emptyView = (EmptyView)itemView.findViewById(R.id.empty_view);
        }
    }
}
