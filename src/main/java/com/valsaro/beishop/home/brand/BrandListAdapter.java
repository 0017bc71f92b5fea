/*
 * Binds a brand store's product list into a RecyclerView, picking one of four product row holders
 * from each item's style type and from whether the current user is a seller
 * (LoginTypeManager.isBdUser) or a buyer, plus one empty-state row. onCreateDataViewHolder and
 * onBindDataViewHolder both read getDataViewType and isBdUser, so the holder class built for a
 * position must match the class the bind step tests with instanceof. Binding fills text, images
 * and colors from a HomeProductModel and runs seckill countdowns. The countdowns' finish callbacks
 * change the model's shelf and stock fields in place. Share, buy and shelf taps go to the hosting
 * BrandStoreActivity or to listeners owned by the holders, and share and buy taps are reported
 * through trackClick with the product's mIId and its bind-time position.
 */
package com.valsaro.beishop.home.brand;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.callback.ResultCallback;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.HashMap;
import java.util.Map;

public class BrandListAdapter extends PageRecyclerViewAdapter<HomeProductModel> {

    /**
     * Set only when the Context given to the constructor implements ResultCallback; otherwise it
     * stays null, so any use of it has to allow for null.
     */
    ResultCallback host;

    /**
     * Read only when the empty row is tapped; while it is null, that tap neither shows the loading
     * state nor asks for a retry.
     */
    OnEmptyClickListener emptyListener;

    /**
     * Passes null as the base adapter's second argument. The context is kept as host only when it
     * implements ResultCallback; any other context leaves host null.
     */
    public BrandListAdapter(Context context) {
        super(context, null);
        if (context instanceof ResultCallback) {
            host = (ResultCallback) context;
        }
    }

    // view types: -1 empty placeholder, 2 normal style, anything else poster style
    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The switch below covers -1, 1, 2 and a default. Case 1 and the default build the same
        // poster holders, so a style of 1 and any unlisted value render identically.
        switch (viewType) {
            case -1:
                View emptyLayout = inflater.inflate(R.layout.home_list_empty_item, parent,
                        false);
                holder = new EmptyViewHolder(emptyLayout);
                break;
            case 1:
                // The seller or buyer layout is fixed here from the login type at creation time.
                // Binding checks the same flag again and binds only if this holder class still
                // matches, so a holder built under the other login type is left unfilled.
                if (LoginTypeManager.isBdUser()) {
                    holder = new BrandPosterSellerViewHolder(
                            inflater.inflate(R.layout.home_list_item_poster, parent, false), this);
                } else {
                    holder = new BrandPosterBuyerViewHolder(
                            inflater.inflate(R.layout.home_list_item_poster_buyer, parent, false),
                            this);
                }
                break;
            // Style 2 builds the compact normal row; its seller and buyer variants inflate
            // different layouts and get different holder classes.
            case 2:
                if (LoginTypeManager.isBdUser()) {
                    holder = new BrandNormalSellerViewHolder(
                            inflater.inflate(R.layout.home_list_item_normal, parent, false), this);
                } else {
                    holder = new BrandNormalBuyerViewHolder(
                            inflater.inflate(R.layout.home_list_item_normal_buyer, parent, false),
                            this);
                }
                break;
            default:
                if (LoginTypeManager.isBdUser()) {
                    holder = new BrandPosterSellerViewHolder(
                            inflater.inflate(R.layout.home_list_item_poster, parent, false), this);
                } else {
                    holder = new BrandPosterBuyerViewHolder(
                            inflater.inflate(R.layout.home_list_item_poster_buyer, parent, false),
                            this);
                }
                break;
        }
        return holder;
    }

    /**
     * Branches first on view type and then on the seller flag, mirroring onCreateDataViewHolder.
     * The click listeners made here capture position, so their tracking reports the position this
     * row had when it was bound, while the normal seller's off-shelf tap reads the holder's live
     * adapter position instead.
     */
    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item rather than read from the holder, so the item's
        // flags at bind time decide which branch runs.
        int viewType = getDataViewType(position);
        switch (viewType) {
            case 1: {
                if (LoginTypeManager.isBdUser()) {
                    // If the login type changed after this holder was created, this instanceof
                    // test fails and the row keeps whatever it showed before.
                    if (holder instanceof BrandPosterSellerViewHolder) {
                        BrandPosterSellerViewHolder posterSeller = (BrandPosterSellerViewHolder) holder;
                        // getItem2 is typed to HomeProductModel, so this instanceof test mainly
                        // rejects a null item, which also leaves the row unbound.
                        final Object itemObject = getItem2(position);
                        if (itemObject instanceof HomeProductModel) {
                            final HomeProductModel prodcut = (HomeProductModel) itemObject;
                            // Poster rows load the rectangular mRectImg, while the normal rows
                            // below load mImg.
                            ImageLoader.with(MinebexApp.getApplication()).load(prodcut.mRectImg)
                                    .prepare()
                                    .into(posterSeller.productImage);
                            BeidianUtils.setTitleWithIcons(posterSeller.titleText, prodcut.mTitle,
                                    prodcut.mTitleIcons);
                            // A null or empty seller count hides the view instead of showing blank
                            // text.
                            if (TextUtils.isEmpty(prodcut.mSellerCount)) {
                                posterSeller.sellCountText.setVisibility(View.GONE);
                            } else {
                                posterSeller.sellCountText.setVisibility(View.VISIBLE);
                                posterSeller.sellCountText.setText(prodcut.mSellerCount);
                            }
                            posterSeller.stockText.setText(prodcut.mStockDesc);
                            // The poster seller price goes through the price view's setPrice,
                            // while the commission value below is formatted by formatPrice with an
                            // empty prefix.
                            posterSeller.priceText.setPrice(prodcut.mPrice);
                            // Both commission texts are cleared when mCommissionInfo is null, so a
                            // recycled holder does not keep the commission of the product it
                            // showed before.
                            if (prodcut.mCommissionInfo != null) {
                                posterSeller.commissionDescText.setText(prodcut.mCommissionInfo.mDesc);
                                posterSeller.commissionValueText
                                        .setText(BeidianUtils.formatPrice("", prodcut.mCommissionInfo.mValue));
                            } else {
                                posterSeller.commissionDescText.setText("");
                                posterSeller.commissionValueText.setText("");
                            }
                            BrandPosterSellerViewHolder
                                    .bindPromotionIcon(prodcut.mIconPromotions, posterSeller.promotionImage);
                            // The sold-out marker is first set from stock alone; a finished sale
                            // in the chain below forces it visible again and swaps in the finished
                            // image.
                            posterSeller.saleOutImage.setVisibility(
                                    prodcut.mStock <= 0 ? View.VISIBLE : View.GONE);

                            //秒杀商品
                            if (prodcut.isSecKill && prodcut.mStock > 0) {
                                // The seckill band starts visible only for a seckill item with
                                // stock left; the time chain below can still hide it.
                                posterSeller.seckillLayout.setVisibility(View.VISIBLE);
                            } else {
                                posterSeller.seckillLayout.setVisibility(View.GONE);
                            }
                            // The countdown target starts as the begin time and switches to the
                            // end time only in the running state. Example: a begin time an hour
                            // ago and an end time two hours ahead give state 2, so timestamp
                            // becomes mGmtEnd and the timer counts the two hours down.
                            long timestamp = prodcut.mGmtBegin;
                            // State 1 means before the begin time (green band, countdown to
                            // mGmtBegin), state 3 after the end time, and state 2 in between
                            // (accent band). This chain runs for every product, seckill or not, so
                            // only the band's visibility separates the two.
                            if (TimeUtils.isFuture(prodcut.mGmtBegin)) {
                                posterSeller.seckillState = 1;
                                posterSeller.seckillTitleText.setText(prodcut.secKillTitle);
                                posterSeller.seckillDescText.setText("距开始仅剩");
                                posterSeller.seckillLayout.setBackgroundColor(MinebexApp
                                        .getApplication().getResources()
                                        .getColor(R.color.color_1EAE44));
                            } else if (TimeUtils.isPast(prodcut.mGmtEnd)) {
                                // A finished sale hides the band even if it was shown above and
                                // replaces the sold-out marker with the finished image. Because
                                // the chain runs for all products, any product whose mGmtEnd has
                                // passed shows that image, whatever isSecKill says.
                                posterSeller.seckillState = 3;
                                posterSeller.seckillTitleText.setText(prodcut.secKillTitle);
                                posterSeller.seckillDescText.setText("已结束");
                                posterSeller.seckillLayout.setVisibility(View.GONE);
                                posterSeller.saleOutImage.setVisibility(View.VISIBLE);
                                posterSeller.saleOutImage.setImageResource(R.drawable.img_shop_finish);
                            } else {
                                posterSeller.seckillState = 2;
                                posterSeller.seckillTitleText.setText(prodcut.secKillTitle);
                                posterSeller.seckillDescText.setText("距结束仅剩");
                                posterSeller.seckillLayout.setBackgroundColor(MinebexApp
                                        .getApplication().getResources()
                                        .getColor(R.color.colorAccent));
                                timestamp = prodcut.mGmtEnd;
                            }
                            // The timer runs only while the band is still visible, which means an
                            // in-stock seckill item that has not reached its end time.
                            if (posterSeller.seckillLayout.getVisibility() == View.VISIBLE) {
                                posterSeller.seckillTimer
                                        .setOnFinishListener(
                                                new CountDownText.FinishListener() {
                                                    @Override
                                                    public void onFinish() {
                                                        // On finish the state is decided again from the
                                                        // current time rather than from seckillState, since
                                                        // the clock has moved on; the product and holder
                                                        // used are the ones captured by this bind.
                                                        if (TimeUtils.isFuture(prodcut.mGmtBegin)) {//尚未开始秒杀，继续秒杀未开始的倒计时
                                                            posterSeller.seckillTimer
                                                                    .startCountDown(prodcut.mGmtBegin);
                                                        } else if (!TimeUtils
                                                                .isPast(prodcut.mGmtEnd)) {//尚未结束秒杀，继续秒杀中的倒计时
                                                            // Reaching the begin time sets mOnShelf to 0 on the
                                                            // shared model, restarts the countdown toward
                                                            // mGmtEnd and switches the commission to the active
                                                            // colors (true).
                                                            prodcut.mOnShelf = 0;
                                                            posterSeller.seckillTimer
                                                                    .startCountDown(prodcut.mGmtEnd);
                                                            BrandPosterSellerViewHolder
                                                                    .applyCommissionColor(prodcut.mCommissionInfo,
                                                                            posterSeller, true);
                                                        } else {
                                                            // Past the end time, the model itself gets mOnShelf
                                                            // and mStock set to 0. A later rebind of this
                                                            // product then takes the sold-out path, with the
                                                            // band hidden and the marker shown. The listener is
                                                            // removed so no further finish callback runs for
                                                            // this bind.
                                                            prodcut.mOnShelf = 0;
                                                            prodcut.mStock = 0;
                                                            posterSeller.seckillTimer
                                                                    .setOnFinishListener(
                                                                            null);
                                                            posterSeller.seckillLayout
                                                                    .setVisibility(View.GONE);
                                                            posterSeller.saleOutImage
                                                                    .setVisibility(
                                                                            View.VISIBLE);
                                                            posterSeller.saleOutImage
                                                                    .setImageResource(
                                                                            R.drawable.img_shop_finish);
                                                        }
                                                    }
                                                });
                                // Starts after the listener is attached, with the target picked by
                                // the state chain above.
                                posterSeller.seckillTimer.startCountDown(timestamp);
                            } else {
                                // Clears any listener left by an earlier bind of this holder,
                                // whose callback refers to that bind's product and would otherwise
                                // still act on this row.
                                posterSeller.seckillTimer.setOnFinishListener(null);
                            }

                            // The share container carries the product as its tag; the handler
                            // below uses the captured product directly.
                            posterSeller.shareContainer.setTag(prodcut);
                            posterSeller.shareContainer
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View view) {
                                            // The Activity is resolved from the tapped view's
                                            // context. Sharing starts only inside
                                            // BrandStoreActivity, but the share_button event is
                                            // tracked in every case.
                                            Activity activity = BeidianUtils
                                                    .getActivity(view.getContext());
                                            if (activity instanceof BrandStoreActivity) {
                                                ((BrandStoreActivity) activity)
                                                        .startShare(view, prodcut);
                                            }
                                            //埋点
                                            trackClick("shop://brand.example/brand_page", "share_button", prodcut.mIId, position);
                                        }
                                    });

                            // The row view carries the product and, under R.id.tag_first, its
                            // bind-time position. productClickListener is a field of the holder,
                            // so the same listener object is set on every bind.
                            posterSeller.itemView.setTag(prodcut);
                            posterSeller.itemView.setTag(R.id.tag_first, position);
                            posterSeller.itemView.setOnClickListener(posterSeller.productClickListener);
                            // Before the begin time the shelf control is hidden and the commission
                            // uses the inactive colors (false). Otherwise the commission is
                            // active, the shelf shows the current mOnShelf state, and its tags,
                            // analytics data and click listener are set only in that branch.
                            if (TimeUtils.isFuture(prodcut.mGmtBegin)) {
                                posterSeller.shelfContainer.setVisibility(View.GONE);
                                BrandPosterSellerViewHolder
                                        .applyCommissionColor(prodcut.mCommissionInfo, posterSeller, false);
                            } else {
                                BrandPosterSellerViewHolder
                                        .applyCommissionColor(prodcut.mCommissionInfo, posterSeller, true);
                                posterSeller.shelfContainer.setVisibility(View.VISIBLE);
                                BrandPosterSellerViewHolder
                                        .bindShelfState(posterSeller.shelfOperateText, prodcut.mOnShelf);
                                posterSeller.shelfContainer.setTag(prodcut);
                                posterSeller.shelfContainer.setTag(R.id.tag_first, position);
                                // 埋点
                                Map<String, Object> viewData = new HashMap<>();
                                // The analytics data records which action a tap would take: the
                                // off-shelf label when mOnShelf is 1 and the on-shelf label for
                                // any other value, 0 included.
                                viewData.put("type", prodcut.mOnShelf == 1 ? "下架" : "上架");
                                ViewBindHelper.appendData(posterSeller.shelfContainer, viewData);
                                posterSeller.shelfContainer
                                        .setOnClickListener(posterSeller.shelfClickListener);
                            }
                        }
                    }
                } else {//买家端Layout
                    // Buyer poster rows repeat the seller poster's image, title, sell count,
                    // sold-out and seckill handling. They have no commission or shelf controls and
                    // add a buy button.
                    if (holder instanceof BrandPosterBuyerViewHolder) {
                        BrandPosterBuyerViewHolder posterBuyer = (BrandPosterBuyerViewHolder) holder;
                        final Object itemObject = getItem2(position);
                        if (itemObject instanceof HomeProductModel) {
                            final HomeProductModel product = (HomeProductModel) itemObject;
                            ImageLoader.with(MinebexApp.getApplication()).load(product.mRectImg)
                                    .prepare()
                                    .into(posterBuyer.productImage);
                            BeidianUtils.setTitleWithIcons(posterBuyer.titleText, product.mTitle,
                                    product.mTitleIcons);
                            if (TextUtils.isEmpty(product.mSellerCount)) {
                                posterBuyer.sellCountText.setVisibility(View.GONE);
                            } else {
                                posterBuyer.sellCountText.setVisibility(View.VISIBLE);
                                posterBuyer.sellCountText.setText(product.mSellerCount);
                            }

                            // Promotion icons are bound by the buyer holder's own static helper,
                            // not the seller one's bindPromotionIcon.
                            BrandPosterBuyerViewHolder
                                    .bindPromotion(product.mIconPromotions, posterBuyer.promotionImage);
                            posterBuyer.saleOutImage
                                    .setVisibility(product.mStock <= 0 ? View.VISIBLE : View.GONE);
                            //秒杀商品
                            if (product.isSecKill && product.mStock > 0) {
                                posterBuyer.seckillLayout.setVisibility(View.VISIBLE);
                            } else {
                                posterBuyer.seckillLayout.setVisibility(View.GONE);
                            }
                            long timestamp = product.mGmtBegin;
                            if (TimeUtils.isFuture(product.mGmtBegin)) {
                                // seckillStage uses the same 1, 2, 3 numbering as the seller
                                // holder's seckillState.
                                posterBuyer.seckillStage = 1;
                                posterBuyer.seckillTitleText.setText(product.secKillTitle);
                                posterBuyer.seckillDescText.setText("距开始仅剩");
                                posterBuyer.seckillLayout.setBackgroundColor(MinebexApp
                                        .getApplication().getResources()
                                        .getColor(R.color.color_1EAE44));
                            } else if (TimeUtils.isPast(product.mGmtEnd)) {
                                posterBuyer.seckillStage = 3;
                                posterBuyer.saleOutImage.setVisibility(View.VISIBLE);
                                posterBuyer.saleOutImage.setImageResource(R.drawable.img_shop_finish);
                                posterBuyer.seckillTitleText.setText(product.secKillTitle);
                                posterBuyer.seckillDescText.setText("已结束");
                                posterBuyer.seckillLayout.setVisibility(View.GONE);
                            } else {
                                posterBuyer.seckillStage = 2;
                                posterBuyer.seckillTitleText.setText(product.secKillTitle);
                                posterBuyer.seckillDescText.setText("距结束仅剩");
                                posterBuyer.seckillLayout.setBackgroundColor(MinebexApp
                                        .getApplication().getResources()
                                        .getColor(R.color.colorAccent));
                                timestamp = product.mGmtEnd;
                            }
                            if (posterBuyer.seckillLayout.getVisibility() == View.VISIBLE) {
                                posterBuyer.seckillTimer
                                        .setOnFinishListener(
                                                new CountDownText.FinishListener() {
                                                    @Override
                                                    public void onFinish() {
                                                        if (TimeUtils.isFuture(product.mGmtBegin)) {//尚未开始秒杀，继续秒杀未开始的倒计时
                                                            posterBuyer.seckillTimer
                                                                    .startCountDown(product.mGmtBegin);
                                                        } else if (!TimeUtils
                                                                .isPast(product.mGmtEnd)) {//尚未结束秒杀，继续秒杀中的倒计时
                                                            // Unlike the seller callback, the running state
                                                            // changes no commission colors, because the buyer
                                                            // row binds no commission.
                                                            product.mOnShelf = 0;
                                                            posterBuyer.seckillTimer
                                                                    .startCountDown(product.mGmtEnd);
                                                        } else {
                                                            product.mOnShelf = 0;
                                                            product.mStock = 0;
                                                            posterBuyer.seckillTimer
                                                                    .setOnFinishListener(
                                                                            null);
                                                            posterBuyer.seckillLayout
                                                                    .setVisibility(View.GONE);
                                                            posterBuyer.saleOutImage
                                                                    .setVisibility(
                                                                            View.VISIBLE);
                                                            posterBuyer.saleOutImage
                                                                    .setImageResource(
                                                                            R.drawable.img_shop_finish);
                                                        }
                                                    }
                                                });
                                posterBuyer.seckillTimer.startCountDown(timestamp);
                            } else {
                                posterBuyer.seckillTimer.setOnFinishListener(null);
                            }

                            // Before the begin time the buy button is green with the not-begun
                            // text and the price is green. Otherwise it reads buy-now with the
                            // accent price, grey when stock is 0 or below and red when stock is
                            // positive.
                            if (TimeUtils.isFuture(product.mGmtBegin)) {
                                posterBuyer.buyText.setBackgroundResource(
                                        R.drawable.shape_btn_solid_green_radius_3dp);
                                posterBuyer.buyText.setText(R.string.home_buy_not_begin);
                                posterBuyer.priceText
                                        .setTextColor(MinebexApp.getApplication().getResources()
                                                .getColor(R.color.color_1EAE44));
                            } else {
                                posterBuyer.buyText.setText(R.string.home_buy_now);
                                posterBuyer.buyText
                                        .setBackgroundResource(product.mStock <= 0 ?
                                                R.drawable.shape_btn_solid_grey_radius_3dp :
                                                R.drawable.shape_btn_solid_red_radius_3dp);
                                posterBuyer.priceText.setTextColor(
                                        MinebexApp.getApplication().getResources()
                                                .getColor(R.color.colorAccent));
                                posterBuyer.buyText
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The buy tap is forwarded to the row's
                                                // clickListener with itemView as the clicked view,
                                                // so it acts like a tap on the row. A buy_button
                                                // event with the bind-time position is tracked after
                                                // it.
                                                posterBuyer.clickListener.onClick(
                                                        posterBuyer.itemView);
                                                //埋点
                                                trackClick("shop://brand.example/brand_page",
                                                        "buy_button", product.mIId, position);
                                            }
                                        });
                            }
                            // The price text is set after the color branch; only its color depends
                            // on the begin time.
                            posterBuyer.priceText.setPrice(product.mPrice);

                            // Product and position tags are set on itemView just before
                            // clickListener is attached to it.
                            posterBuyer.itemView.setTag(product);
                            posterBuyer.itemView.setTag(R.id.tag_first, position);
                            posterBuyer.itemView
                                    .setOnClickListener(posterBuyer.clickListener);
                        }
                    }
                }
                break;
            }
            case 2: {
                if (LoginTypeManager.isBdUser()) {
                    if (holder instanceof BrandNormalSellerViewHolder) {
                        BrandNormalSellerViewHolder normalSeller = (BrandNormalSellerViewHolder) holder;
                        final Object itemObject = getItem2(position);
                        if (itemObject instanceof HomeProductModel) {
                            // Normal seller rows show the title, sale count, price, commission,
                            // share and shelf controls, a sold-out container and a date header
                            // shared by consecutive rows with the same arrival date.
                            final HomeProductModel product = (HomeProductModel) itemObject;
                            BeidianUtils.setTitleWithIcons(normalSeller.titleText, product.mTitle,
                                    product.mTitleIcons);
                            // Before the begin time the sale-count line shows the begin time,
                            // formatted by BeidianUtils.formatTime with a suffix, in green;
                            // afterwards it shows mSellerCount in grey when that is non-empty.
                            if (TimeUtils.isFuture(product.mGmtBegin)) {
                                normalSeller.saleCountText.setText(
                                        String.format("%s开抢", BeidianUtils.formatTime(product.mGmtBegin)));
                                normalSeller.saleCountText.setTextColor(MinebexApp
                                        .getApplication().getResources()
                                        .getColor(R.color.color_1EAE44));
                            } else {
                                if (!TextUtils.isEmpty(product.mSellerCount)) {
                                    normalSeller.saleCountText.setText(product.mSellerCount);
                                }
                                normalSeller.saleCountText.setTextColor(MinebexApp
                                        .getApplication().getResources()
                                        .getColor(R.color.color_8f8f8f));
                            }
                            ImageRequest imageRequest = ImageLoader.with(MinebexApp.getApplication())
                                    .load(product.mImg);
                            // imageType is set on this request before prepare(); none of the other
                            // image loads in this adapter set it.
                            imageRequest.imageType = 3;
                            imageRequest.prepare().into(normalSeller.productImage);
                            // This row formats the price as plain text with the ¥ prefix, whereas
                            // the other product rows call setPrice on a price view.
                            normalSeller.priceText.setText(BeidianUtils.formatPrice("¥", product.mPrice));

                            if (product.mCommissionInfo != null) {
                                normalSeller.earnText.setText(product.mCommissionInfo.mDesc);
                                // The commission value is built as a span at size 16f through
                                // buildPriceSpan with an empty prefix; with no commission info
                                // both texts are cleared.
                                normalSeller.earnValueText.setText(BeidianUtils
                                        .buildPriceSpan("", product.mCommissionInfo.mValue, 16.0F));
                            } else {
                                normalSeller.earnText.setText("");
                                normalSeller.earnValueText.setText("");
                            }
                            // The share tap starts sharing only inside BrandStoreActivity and
                            // always tracks a share_button event with the bind-time position.
                            normalSeller.shareContainer
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View view) {
                                            Activity activity = BeidianUtils
                                                    .getActivity(view.getContext());
                                            if (activity instanceof BrandStoreActivity) {
                                                ((BrandStoreActivity) activity)
                                                        .startShare(view, product);
                                            }
                                            //埋点
                                            trackClick("shop://brand.example/brand_page", "share_button", product.mIId, position);
                                        }
                                    });

                            // Shelf taps use the holder's shelfClickListener, which gets the
                            // product and position through these two tags.
                            normalSeller.shelfContainer.setTag(product);
                            normalSeller.shelfContainer.setTag(R.id.tag_first, position);
                            normalSeller.shelfContainer
                                    .setOnClickListener(normalSeller.shelfClickListener);
                            // 下架商品
                            normalSeller.sellOutContainer
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The off-shelf tap sets mOnShelf to 0 on the shared
                                            // model, then notifyItemChanged with the product as
                                            // payload asks RecyclerView to rebind the row.
                                            // getAdapterPosition is read at tap time, so it
                                            // follows the row even after rows above it move.
                                            product.mOnShelf = 0;
                                            notifyItemChanged(normalSeller.getAdapterPosition(), product);
                                        }
                                    });
                            // 埋点
                            Map<String, Object> viewData = new HashMap<>();
                            viewData.put("type", product.mOnShelf == 1 ? "下架" : "上架");
                            ViewBindHelper.appendData(normalSeller.shelfContainer, viewData);
                            // Row taps go to itemClickListener with the product and bind-time
                            // position as tags.
                            normalSeller.itemView.setTag(product);
                            normalSeller.itemView.setTag(R.id.tag_first, position);
                            normalSeller.itemView.setOnClickListener(normalSeller.itemClickListener);

                            BrandNormalSellerViewHolder
                                    .bindShelfButton(normalSeller.shelfOperateText, product.mOnShelf);
                            BrandNormalSellerViewHolder
                                    .bindPromotion(product.mIconPromotions, normalSeller.promotionImage);
                            // The stock check sets the three containers first, and the begin-time
                            // check below then overrides shelfContainer. Example: stock 5 with a
                            // begin time tomorrow shows share but hides shelf. Stock 0 hides share
                            // and shelf whatever the time.
                            if (product.mStock <= 0) {//售罄状态
                                normalSeller.sellOutContainer.setVisibility(View.VISIBLE);
                                normalSeller.shareContainer.setVisibility(View.GONE);
                                normalSeller.shelfContainer.setVisibility(View.GONE);
                            } else {
                                normalSeller.sellOutContainer.setVisibility(View.GONE);
                                normalSeller.shareContainer.setVisibility(View.VISIBLE);
                                normalSeller.shelfContainer.setVisibility(View.VISIBLE);
                            }
                            // Commission texts are green before the begin time and accent-colored
                            // after it; after it, the shelf is shown again only when stock is
                            // positive.
                            if (TimeUtils.isFuture(product.mGmtBegin)) {
                                normalSeller.earnText.setTextColor(MinebexApp.getApplication()
                                        .getResources().getColor(R.color.color_1EAE44));
                                normalSeller.earnValueText.setTextColor(MinebexApp.getApplication()
                                        .getResources().getColor(R.color.color_1EAE44));
                                normalSeller.shelfContainer.setVisibility(View.GONE);
                            } else {
                                normalSeller.earnText.setTextColor(MinebexApp.getApplication()
                                        .getResources().getColor(R.color.colorAccent));
                                normalSeller.earnValueText.setTextColor(MinebexApp.getApplication()
                                        .getResources().getColor(R.color.colorAccent));
                                if (product.mStock > 0) {
                                    normalSeller.shelfContainer.setVisibility(View.VISIBLE);
                                }
                            }
                            // The sold-out image follows stock only; unlike the poster rows,
                            // nothing here swaps its drawable.
                            normalSeller.saleOutImage.setVisibility(
                                    product.mStock <= 0 ? View.VISIBLE : View.GONE);
                            // The date header appears only on the first row of each run of equal
                            // arrival dates. Example: dates A, A, B at positions 0 to 2 give a
                            // header without a divider at 0, none at 1 and a header with a divider
                            // at 2. Each break leaves the switch and skips the hide at the end of
                            // this case.
                            if (!TextUtils.isEmpty(product.mArrivalDate)) {
                                if (position == 0) {
                                    normalSeller.dateHeadContainer.setVisibility(View.VISIBLE);
                                    normalSeller.dateHeadDivider.setVisibility(View.GONE);
                                    normalSeller.dateHeadText.setText(product.mArrivalDate);
                                    break;
                                } else {
                                    // The previous item is read from the holder's adapter list.
                                    HomeProductModel previewProduct = normalSeller.adapter
                                            .getItems().get(position - 1);
                                    // A null arrival date on the previous item compares unequal,
                                    // so this row still gets a header.
                                    if (!product.mArrivalDate.equals(previewProduct.mArrivalDate)) {
                                        normalSeller.dateHeadContainer.setVisibility(View.VISIBLE);
                                        normalSeller.dateHeadDivider.setVisibility(View.VISIBLE);
                                        normalSeller.dateHeadText
                                                .setText(product.mArrivalDate);
                                        break;
                                    }
                                }
                            }
                            // Reached when the arrival date is empty or equals the previous row's;
                            // hides a header that a recycled holder may still show.
                            normalSeller.dateHeadContainer.setVisibility(View.GONE);
                        }
                    }
                } else {//买家端Layout
                    // Normal buyer rows share the sale-count, promotion and date-header handling
                    // of the normal seller row; a buy button takes the place of the share, shelf
                    // and commission views.
                    if (holder instanceof BrandNormalBuyerViewHolder) {
                        final BrandNormalBuyerViewHolder normalBuyer = (BrandNormalBuyerViewHolder) holder;
                        final Object itemObject = getItem2(position);
                        if (itemObject instanceof HomeProductModel) {
                            final HomeProductModel product = (HomeProductModel) itemObject;
                            ImageLoader.with(MinebexApp.getApplication()).load(product.mImg)
                                    .prepare()
                                    .into(normalBuyer.productImage);
                            BeidianUtils.setTitleWithIcons(normalBuyer.titleText, product.mTitle,
                                    product.mTitleIcons);

                            if (TimeUtils.isFuture(product.mGmtBegin)) {
                                normalBuyer.saleCountText.setText(
                                        String.format("%s开抢", BeidianUtils.formatTime(product.mGmtBegin)));
                                normalBuyer.saleCountText.setTextColor(MinebexApp
                                        .getApplication().getResources()
                                        .getColor(R.color.color_1EAE44));
                            } else {
                                if (!TextUtils.isEmpty(product.mSellerCount)) {
                                    normalBuyer.saleCountText.setText(product.mSellerCount);
                                }
                                normalBuyer.saleCountText.setTextColor(MinebexApp
                                        .getApplication().getResources()
                                        .getColor(R.color.color_8f8f8f));
                            }
                            BrandNormalBuyerViewHolder
                                    .bindPromotion(product.mIconPromotions, normalBuyer.promotionImage);
                            normalBuyer.saleOutImage
                                    .setVisibility(product.mStock <= 0 ? View.VISIBLE : View.GONE);
                            // There are three button states. Before the begin time it is green
                            // with white not-begun text. After it with no stock, it is a
                            // black-outlined sold-out button with black text. Otherwise it is a
                            // red buy-now button with white text.
                            if (TimeUtils.isFuture(product.mGmtBegin)) {
                                normalBuyer.priceText
                                        .setTextColor(MinebexApp.getApplication().getResources()
                                                .getColor(R.color.color_1EAE44));
                                normalBuyer.buyText.setBackgroundResource(
                                        R.drawable.shape_btn_solid_green_radius_3dp);
                                normalBuyer.buyText.setTextColor(MinebexApp.getApplication()
                                        .getResources().getColor(R.color.white));
                                normalBuyer.buyText.setText(R.string.home_buy_not_begin);
                            } else {
                                normalBuyer.priceText.setTextColor(
                                        MinebexApp.getApplication().getResources()
                                                .getColor(R.color.colorAccent));
                                normalBuyer.buyText.setBackgroundResource(
                                        product.mStock <= 0 ? R.drawable
                                                .shape_btn_solid_black_radius_bg_white_3dp
                                                : R.drawable.shape_btn_solid_red_radius_3dp);
                                normalBuyer.buyText.setText(
                                        product.mStock <= 0 ? R.string.home_buy_sell_out :
                                                R.string.home_buy_now);
                                normalBuyer.buyText.setTextColor(product.mStock <= 0 ?
                                        MinebexApp.getApplication().getResources()
                                                .getColor(R.color.text_black) :
                                        MinebexApp.getApplication().getResources()
                                                .getColor(R.color.white));
                                if (product.mStock <= 0) {//商品售罄
                                    // The sold-out tap asks BrandStoreActivity to show
                                    // recommendations for this product; in any other Activity it
                                    // does nothing and nothing is tracked.
                                    normalBuyer.buyText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Activity activity = BeidianUtils
                                                    .getActivity(view.getContext());
                                            if (activity instanceof BrandStoreActivity) {
                                                ((BrandStoreActivity) activity)
                                                        .showSellOutRecommend(product);
                                            }
                                        }
                                    });
                                } else {
                                    // For buying, the product is tagged on buyText itself and the
                                    // position on itemView, and the row's itemClickListener
                                    // handles the tap.
                                    normalBuyer.buyText.setTag(product);
                                    normalBuyer.itemView.setTag(R.id.tag_first, position);
                                    normalBuyer.buyText
                                            .setOnClickListener(normalBuyer.itemClickListener);
                                }
                            }

                            normalBuyer.priceText.setPrice(product.mPrice);
                            // The original price is set with an empty prefix, after the current
                            // price.
                            BeidianUtils.setOriginPrice(normalBuyer.originPriceText, "", product.mOriginPrice);
                            normalBuyer.itemView.setTag(product);
                            normalBuyer.itemView.setTag(R.id.tag_first, position);
                            normalBuyer.itemView.setOnClickListener(normalBuyer.itemClickListener);

                            // Same date-header rule as the normal seller row, using this holder's
                            // adapter list for the previous item.
                            if (!TextUtils.isEmpty(product.mArrivalDate)) {
                                if (position == 0) {
                                    normalBuyer.dateHeadContainer.setVisibility(View.VISIBLE);
                                    normalBuyer.dateHeadDivider.setVisibility(View.GONE);
                                    normalBuyer.dateHeadText.setText(product.mArrivalDate);
                                    break;
                                } else {
                                    HomeProductModel previewProduct = normalBuyer.adapter
                                            .getItems().get(position - 1);
                                    if (!product.mArrivalDate.equals(previewProduct.mArrivalDate)) {
                                        normalBuyer.dateHeadContainer.setVisibility(View.VISIBLE);
                                        normalBuyer.dateHeadDivider.setVisibility(View.VISIBLE);
                                        normalBuyer.dateHeadText
                                                .setText(product.mArrivalDate);
                                        break;
                                    }
                                }
                            }
                            normalBuyer.dateHeadContainer.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            case -1:
                // The cast is unchecked; it relies on getDataViewType giving -1 only for items
                // that onCreateDataViewHolder turned into an EmptyViewHolder.
                final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                // Shows the no-products message with -1 as the image argument. A tap switches to
                // the loading state before calling onRetry, and does neither while emptyListener
                // is null.
                emptyHolder.emptyView.showMessageWithImage("暂无该品牌商品",
                        -1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (emptyListener != null) {
                                    emptyHolder.emptyView.showLoading();
                                    emptyListener.onRetry();
                                }
                            }
                        });
                break;
            // View types other than -1, 1 and 2 get no binding in this method.
            default:
                break;
        }
    }

    @Override
    public final int getDataViewType(int position) {
        // An item flagged isEmptyViewType maps to -1. Otherwise mStyleType is returned with 0
        // mapped to 1, so style 0 or 1 gives the poster row and 2 the normal row.
        final HomeProductModel product = getItem2(position);
        if (product != null && product.isEmptyViewType) {
            return -1;
        } else {
            return getItem2(position).mStyleType != 0 ?
                    getItem2(position).mStyleType :
                    1;
        }
    }

    @Override
    public long getItemId(int position) {
        // Item IDs equal positions, so an ID follows the slot, not the product; after an insert or
        // removal the products below take new IDs.
        return position;
    }

    /**
     * Holds the EmptyView found under R.id.empty_view in the inflated empty layout; case -1 of the
     * bind fills it.
     */
    static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyView emptyView;

        public EmptyViewHolder(View emptyLayout) {
            super(emptyLayout);
            emptyView = (EmptyView) emptyLayout.findViewById(R.id.empty_view);
        }

    }

    /**
     * Retry callback for the empty row; onRetry runs after the empty view has switched to its
     * loading state.
     */
    public interface OnEmptyClickListener {

        void onRetry();

    }

    /**
     * Packs the router, item id and position into a new map and sends it to PageTracker under
     * eventName, with null as the first argument. A position of -1 leaves the position key out.
     * Example: trackClick(router, "share_button", 123, 4) sends router, iid 123 and position 4 as
     * a share_button event.
     */
    public static void trackClick(String router, String eventName, int iid, int position) {
        Map<String, Object> eventProps = new HashMap<>();
        eventProps.put("router", router);
        eventProps.put("iid", iid);
        if (position != -1) {
            eventProps.put("position", position);
        }
        PageTracker.getInstance().trackPageEvent(null, eventName, eventProps);
    }

}
