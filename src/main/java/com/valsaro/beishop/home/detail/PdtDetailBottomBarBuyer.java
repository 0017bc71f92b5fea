/*
 * Controls the buyer's bottom bar on the product detail page: it binds its views from the given
 * root view, reads product state from the owning PdtDetailFragment, and decides which buttons are
 * visible and what they say. refreshBuyerStatus is the main path: it compares the start and end
 * times with the current time and checks stock to choose a not-started, sold-out, ended or buyable
 * state, using either the red packet container or the plain buttons depending on hasRedPkg. The
 * fields buyerEnabled and hasRedPkg are read here but never assigned in this class, so they must
 * be set before refreshBuyerStatus or bindSkuInfo can take effect. Clicks go through one shared
 * listener that checks the login session and then calls into the fragment. Results from
 * CollectionPresenter come back through the two favor callbacks.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.collection.CollectionPresenter;
import com.valsaro.beishop.home.detail.collection.CollectionProductModel;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.view.PdtBtnsBuyerRedPkgContainer;

//商品详情底栏（买家）
public class PdtDetailBottomBarBuyer implements CollectionPresenter.CollectionListener {
    private View rootView;
    /**
     * Owning fragment and source of pdtDetail, dynamicInfo and canAddCart. Every decision here
     * reads those values at the moment it runs.
     */
    PdtDetailFragment fragment;

    /**
     * Parent of the whole buyer button row; showBuyerBtns and hideBuyerBtns toggle only this view,
     * not its children.
     */
    @BindView(R.id.ll_bottom_container_buyer)
    View mContainerBuyerBtns;

    @BindView(R.id.ll_buyer_add_cart)
    LinearLayout mLlBuyerAddCart;
    @BindView(R.id.button_cart_add_buyer)
    TextView mTvAddToCartBuyer;
    @BindView(R.id.tv_buyer_add_cart_txt)
    TextView mTvBuyerAddCartTxt;

    //普通商品加购样式
    @BindView(R.id.ll_buyer)
    LinearLayout mLlBuyer;
    @BindView(R.id.button_buy_buyer)
    TextView mTvBuyerBuy;
    @BindView(R.id.tv_buyer_txt)
    TextView mTvBuyerTxt;
    /**
     * One label shared by the sold-out and ended states. Its text, background colour and click
     * listener are rewritten each time the state changes.
     */
    @BindView(R.id.tv_sell_out_buyer)
    TextView mTvBuyerSellOut;
    /**
     * Not-started label. It shows either a server-supplied title or the formatted start time, and
     * it shares a click path with add-to-cart.
     */
    @BindView(R.id.tv_btn_not_begin_buyer)
    TextView mTvBuyerNotBegin;
    /**
     * Reminder container. Its selected state tracks whether a start reminder is set; see
     * setReminderState.
     */
    @BindView(R.id.ly_buying_reminder_buyer)
    LinearLayout mBuyingReminderBuyer;
    @BindView(R.id.tv_reminder_buyer)
    TextView tvReminderBuyler;
    /**
     * Share entry. It starts hidden and is shown only by refreshBuyerStatus when a session and
     * share text exist.
     */
    @BindView(R.id.container_share_buyer)
    View mContainerShareBuyer;
    @BindView(R.id.tv_share_buyer)
    TextView mTvShareBuyer;
    @BindView(R.id.container_cart_buyer)
    View mContainerCartBuyer;//购物车
    @BindView(R.id.tv_cart_num_buyer)
    TextView mTvCartNumBuyer;//购物车数量

    //红包商品样式
    @BindView(R.id.container_buyer_red_pkg)
    PdtBtnsBuyerRedPkgContainer mContainerBuyerRedPkg;
    /**
     * Chooses between the red packet layout and the plain buttons in refreshBuyerStatus,
     * setReminderState and bindSkuInfo. It defaults to false.
     */
    boolean hasRedPkg;//是否显示红包商品样式
    /**
     * Created with this object as the listener, so its results arrive in onFavorAdded and
     * onFavorRemoved.
     */
    private CollectionPresenter collectionPresenter;

    public PdtDetailBottomBarBuyer(@NonNull View rootView, PdtDetailFragment pdtFragment) {
        this.rootView = rootView;
        fragment = pdtFragment;
        collectionPresenter = new CollectionPresenter(this);
        // Binding has to run before the next line. Until it does, mContainerShareBuyer and every
        // other @BindView field is null.
        ButterKnife.bind(this, rootView);

        //分享入口默认隐藏
        mContainerShareBuyer.setVisibility(View.GONE);
    }

    public final void showBuyerBtns() {
        mContainerBuyerBtns.setVisibility(View.VISIBLE);
    }

    public final void hideBuyerBtns() {
        mContainerBuyerBtns.setVisibility(View.GONE);
    }

    /**
     * Gate for refreshBuyerStatus. While it is false, which is the default, that method changes
     * nothing.
     */
    boolean buyerEnabled;

    /**
     * Example: when startTime is still in the future, the bar shows the not-started label. When
     * start has passed and stock is 0, it shows sold out. When start and end have both passed, it
     * shows ended. Otherwise it shows the buy button. Times are compared with TimeUtils.isFuture,
     * and nothing runs unless buyerEnabled is true and the fragment has a pdtDetail.
     */
    public final void refreshBuyerStatus(long startTime, long endTime) {
        if (buyerEnabled && (fragment != null && fragment.pdtDetail != null)) {
            // Without a session, or when the share text is empty, the share entry is hidden;
            // otherwise it is filled and shown.
            if (AccountManager.hasSession() && fragment.dynamicInfo != null && fragment.dynamicInfo.mFansShareBtn != null && !TextUtils.isEmpty(fragment.dynamicInfo.mFansShareBtn.mContent)) {
                //设置分享赚钱图标
                mContainerShareBuyer.setVisibility(View.VISIBLE);
                mTvShareBuyer.setText(fragment.dynamicInfo.mFansShareBtn.mContent);
                // The image request is tied to the fragment through ImageLoader.with, and the icon
                // is attached asynchronously after the text is already set.
                ImageRequest request = ImageLoader.with(fragment).load(fragment.dynamicInfo.mFansShareBtn.mIconBean.img);
                request.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        // Only Bitmap results are used. Any other result type leaves the share
                        // text without an icon.
                        if (result != null && result instanceof Bitmap) {
                            Drawable d = new BitmapDrawable((Bitmap) result);
                            // setCompoundDrawables draws nothing unless bounds are set, so the
                            // icon is given an explicit 22dp square instead of its intrinsic size.
                            d.setBounds(0, 0, BeidianUtils.dpToPx(22.0F), BeidianUtils.dpToPx(22.0F));
                            mTvShareBuyer.setCompoundDrawables(null, d, null, null);
                        }
                    }

                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String url, String reason) {

                    }
                };
                // The listener is assigned before fetch() so that a load finishing straight away
                // still reaches it.
                request.fetch();
                // 分享赚钱
                mContainerShareBuyer.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageTracker.getInstance().trackPageEvent(null, "APP商详_粉丝_分享赚钱点击", null);
                                // The share target is read from fragment.dynamicInfo when the
                                // click happens, not when the listener is created.
                                UrlRouter.navigate(fragment.getActivity(), fragment.dynamicInfo.mFansShareBtn.mTarget, null);
                            }
                        });
            } else {
                mContainerShareBuyer.setVisibility(View.GONE);
            }

            // Red packet layout: visibility changes go to the child views of
            // mContainerBuyerRedPkg, and the plain buttons are left untouched.
            if (hasRedPkg) {
                if (TimeUtils.isFuture(startTime)) {
                    //未开始
                    mContainerBuyerRedPkg.mContainerKefu.setVisibility(View.GONE);
                    mContainerBuyerRedPkg.mContainerAddCart.setVisibility(View.GONE);
                    mContainerBuyerRedPkg.mContainerBuyDirect.setVisibility(View.GONE);
                    mContainerBuyerRedPkg.mContainerRedPkgPrice.setVisibility(View.GONE);
                    mContainerBuyerRedPkg.mTvSellOut.setVisibility(View.GONE);
                    mContainerBuyerRedPkg.mTvNotBegin.setVisibility(View.VISIBLE);
                    // Label text is the promo-formatted start time followed by a fixed suffix.
                    mContainerBuyerRedPkg.mTvNotBegin.setText(String.format("%s开抢", BeidianUtils.formatPromoTime(startTime)));
                } else if (fragment.pdtDetail != null && fragment.pdtDetail.stock <= 0) {
                    //售空
                    mContainerBuyerRedPkg.showSoldOutState();
                } else {
                    // Inside the sale window. Here the add-cart container is driven by the red
                    // packet container's own detailFragment.canAddCart, not by this.fragment.
                    if (TimeUtils.isFuture(endTime)) {
                        if (fragment.pdtDetail != null && fragment.pdtDetail.stock <= 0) {
                            mContainerBuyerRedPkg.showSoldOutState();
                        } else {
                            mContainerBuyerRedPkg.mTvSellOut.setVisibility(View.GONE);
                            mContainerBuyerRedPkg.mTvNotBegin.setVisibility(View.GONE);
                            mContainerBuyerRedPkg.mContainerKefu.setVisibility(View.VISIBLE);
                            mContainerBuyerRedPkg.mContainerBuyDirect.setVisibility(View.VISIBLE);
                            mContainerBuyerRedPkg.mContainerRedPkgPrice.setVisibility(View.VISIBLE);
                            if (mContainerBuyerRedPkg.detailFragment.canAddCart) {
                                // A true canAddCart hides the add-cart container, and a false one
                                // shows it.
                                mContainerBuyerRedPkg.mContainerAddCart.setVisibility(View.GONE);
                            } else {
                                mContainerBuyerRedPkg.mContainerAddCart.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        //已结束
                        mContainerBuyerRedPkg.mContainerKefu.setVisibility(View.GONE);
                        mContainerBuyerRedPkg.mContainerAddCart.setVisibility(View.GONE);
                        mContainerBuyerRedPkg.mContainerBuyDirect.setVisibility(View.GONE);
                        mContainerBuyerRedPkg.mContainerRedPkgPrice.setVisibility(View.GONE);
                        mContainerBuyerRedPkg.mTvNotBegin.setVisibility(View.GONE);
                        mContainerBuyerRedPkg.mTvSellOut.setVisibility(View.VISIBLE);
                        mContainerBuyerRedPkg.mTvSellOut.setText("已结束");
                        mContainerBuyerRedPkg.mTvSellOut.setOnClickListener(null);
                        // The ended state in this layout uses a grey colour resource and removes
                        // any click listener from the label.
                        mContainerBuyerRedPkg.mTvSellOut.setBackgroundColor(mContainerBuyerRedPkg.detailFragment.getResources().getColor(R.color.color_33000000));
                    }
                }
            } else {
                // Plain layout. It runs in two passes: the block before the buy text sets a first
                // state, and the block from the second end-time check onward sets the final
                // visibility.
                if (TimeUtils.isFuture(startTime)) {
                    //未开始
                    mLlBuyerAddCart.setVisibility(View.GONE);
                    mLlBuyer.setVisibility(View.GONE);
                    mTvBuyerSellOut.setVisibility(View.GONE);
                    mTvBuyerNotBegin.setVisibility(View.VISIBLE);
                    // The server title is used only when needToShare is true and preBtnTitle is
                    // non-empty. Otherwise the start time is formatted.
                    if (fragment.dynamicInfo != null && fragment.dynamicInfo.mToolBarInfo != null && fragment.dynamicInfo.mToolBarInfo.needToShare && !TextUtils.isEmpty(fragment.dynamicInfo.mToolBarInfo.preBtnTitle)) {
                        //设置未开始文案
                        mTvBuyerNotBegin.setText(fragment.dynamicInfo.mToolBarInfo.preBtnTitle);
                    } else {
                        mTvBuyerNotBegin.setText(String.format("%s开抢", BeidianUtils.formatPromoTime(startTime)));
                    }
                } else {
                    mTvBuyerNotBegin.setVisibility(View.GONE);
                    // Stock is checked before the end time, so a product with stock 0 whose window
                    // has closed shows the sold-out text, not the ended text.
                    if (fragment.pdtDetail != null && fragment.pdtDetail.stock <= 0) {
                        //售空
                        mTvBuyerSellOut.setVisibility(View.VISIBLE);
                        mTvBuyerSellOut.setText("已抢光");
                        // The shared clickListener's sold-out branch has an empty body, so tapping
                        // this label has no effect.
                        mTvBuyerSellOut.setOnClickListener(clickListener);
                        mTvBuyerSellOut.setBackgroundColor(fragment.getResources().getColor(R.color.text_black));
                        mLlBuyer.setVisibility(View.GONE);
                    } else if (!TimeUtils.isFuture(endTime)) {
                        mTvBuyerSellOut.setVisibility(View.VISIBLE);
                        mTvBuyerSellOut.setText("已结束");
                        mTvBuyerSellOut.setOnClickListener(clickListener);
                        mTvBuyerSellOut.setBackgroundColor(fragment.getResources().getColor(R.color.color_33000000));
                        mLlBuyer.setVisibility(View.GONE);
                    } else {
                        mTvBuyerSellOut.setVisibility(View.GONE);
                        mLlBuyer.setVisibility(View.VISIBLE);
                    }

                    // The buy button text is taken in this order: toolbar buyBtnTitle, then
                    // mBuyBtnText, then a fixed default.
                    if (fragment.dynamicInfo != null && fragment.dynamicInfo.mToolBarInfo != null && fragment.dynamicInfo.mToolBarInfo.needToShare && !TextUtils.isEmpty(fragment.dynamicInfo.mToolBarInfo.buyBtnTitle)) {
                        //设置立即购买文案
                        mTvBuyerBuy.setText(fragment.dynamicInfo.mToolBarInfo.buyBtnTitle);
                    } else if (fragment.dynamicInfo != null && !TextUtils.isEmpty(fragment.dynamicInfo.mBuyBtnText)) {
                        //设置立即购买文案
                        mTvBuyerBuy.setText(fragment.dynamicInfo.mBuyBtnText);
                    } else {
                        mTvBuyerBuy.setText("立即购买");
                    }

                    // Second pass: it overrides the visibility set above. For example, with stock
                    // above 0 and endTime in the past, the first pass attaches clickListener to
                    // the ended label and this pass sets it back to null.
                    if (TimeUtils.isFuture(endTime)) {
                        // pdtDetail is known to be non-null here because of the guard at the top
                        // of the method.
                        if (fragment.pdtDetail.stock <= 0) {
                            //售空
                            mLlBuyerAddCart.setVisibility(View.GONE);
                            mLlBuyer.setVisibility(View.GONE);
                            mTvBuyerNotBegin.setVisibility(View.GONE);
                            mTvBuyerSellOut.setVisibility(View.VISIBLE);
                            mTvBuyerSellOut.setText("已抢光");
                            mTvBuyerSellOut.setOnClickListener(clickListener);
                            mTvBuyerSellOut.setBackgroundColor(fragment.getResources().getColor(R.color.text_black));
                        } else {
                            mTvBuyerSellOut.setVisibility(View.GONE);
                            mTvBuyerNotBegin.setVisibility(View.GONE);
                            mLlBuyer.setVisibility(View.VISIBLE);

                            // Same inversion as in the red packet layout: a true
                            // fragment.canAddCart hides the add-to-cart row.
                            if (fragment.canAddCart) {
                                mLlBuyerAddCart.setVisibility(View.GONE);
                            } else {
                                mLlBuyerAddCart.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mLlBuyerAddCart.setVisibility(View.GONE);
                        mLlBuyer.setVisibility(View.GONE);
                        mTvBuyerNotBegin.setVisibility(View.GONE);
                        mTvBuyerSellOut.setVisibility(View.VISIBLE);
                        mTvBuyerSellOut.setText("已结束");
                        mTvBuyerSellOut.setOnClickListener(null);
                        mTvBuyerSellOut.setBackgroundColor(fragment.getResources().getColor(R.color.color_33000000));
                    }
                }
            }
        }
    }


    /**
     * 根据tag设置提醒状态(与可用库存无关)
     *
     * @param tag
     */
    public final void setReminderState(String tag) {
        // Tags other than "add" and "delete" change nothing. A null tag throws
        // NullPointerException, because a switch on a String dereferences it.
        if (hasRedPkg) {
            switch (tag) {
                case "add":
                    mContainerBuyerRedPkg.mContainerRemind.setSelected(true);
                    mContainerBuyerRedPkg.mTvRemind.setText("已设置提醒");
                    break;
                case "delete":
                    mContainerBuyerRedPkg.mContainerRemind.setSelected(false);
                    mContainerBuyerRedPkg.mTvRemind.setText("开抢提醒");
                    break;
            }
        }

        // The plain reminder is updated whatever hasRedPkg is, so both reminder views stay in the
        // same state.
        switch (tag) {
            case "add":
                mBuyingReminderBuyer.setSelected(true);
                tvReminderBuyler.setText("已设置提醒");
                break;
            case "delete":
                mBuyingReminderBuyer.setSelected(false);
                tvReminderBuyler.setText("开抢提醒");
                break;
        }
    }

    /**
     * 是否是卖文案
     */
    public final boolean isBuyButtonText() {
        // The result reflects the last text written to mTvBuyerBuy, by refreshBuyerStatus or
        // bindSkuInfo, so it depends on which of them ran last.
        return mTvBuyerBuy != null  && TextUtils.equals(mTvBuyerBuy.getText().toString(),"卖");
    }

    /**
     * 加购按钮文案是否为"买"
     */
    public final boolean isAddToCartButtonText() {
        return mTvAddToCartBuyer != null && TextUtils.equals(mTvAddToCartBuyer.getText().toString(),"买");
    }

    /**
     * Red packet users who pass the legacy plain-user check get only the two price labels updated.
     * The method then returns early and never touches the plain buttons' descriptions.
     */
    public final void bindSkuInfo(BdSku skuInfo) {
        boolean isAuthority = hasRedPkg && LoginTypeManager.isPlainUserLegacy();
        if (isAuthority) {
            if (skuInfo != null && LoginTypeManager.isPlainUserLegacy()) {
                if (!TextUtils.isEmpty(skuInfo.regionPrice)) {
                    // Example: a regionPrice of "39" is shown as "¥39". An empty regionPrice
                    // leaves the previous price text in place.
                    mContainerBuyerRedPkg.mTvBuyDirectPrice.setText(String.format("¥%s", skuInfo.regionPrice));
                }
                mContainerBuyerRedPkg.mTvSpecialPrice.setText(skuInfo.mRedCouponPriceBottom);
            }
            return;
        }
        // For the plain layout, a null skuInfo leaves the description and buy text as they were.
        if (skuInfo == null) {
            return;
        }
        //设置底部按钮购买说明
        if (!TextUtils.isEmpty(skuInfo.mButtonSubDesc)) {
            mTvBuyerTxt.setVisibility(View.VISIBLE);
            mTvBuyerTxt.setText(skuInfo.mButtonSubDesc);
        } else {
            mTvBuyerTxt.setVisibility(View.GONE);
        }
        // The presale pay-button title replaces whatever buy text refreshBuyerStatus set, but only
        // if this method runs after it; a later refresh writes the buy text again.
        if (skuInfo.presellInfo != null && skuInfo.presellInfo.mPayButton != null) {
            mTvBuyerBuy.setText(skuInfo.presellInfo.mPayButton.title);
        }
    }

    /**
     * One listener handles several views, told apart by view id. Nothing happens while the
     * fragment or its pdtDetail is null.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (fragment != null && fragment.pdtDetail != null) {
                if (v.getId() == R.id.ll_buyer) {
                    //立即购买
                    if (!AccountManager.hasSession()) {
                        // Without a session, the login page is opened and the requested action is
                        // dropped, not queued.
                        UrlRouter.open(fragment.getActivity(), "obm://obm/user/login", null);
                        return;
                    }
                    // Same condition that picks buyBtnTitle as the buy text. When the button shows
                    // that title, a click goes to onSellClick; otherwise it calls
                    // onBuyRequest(false, false).
                    if (fragment.dynamicInfo != null
                            && fragment.dynamicInfo.mToolBarInfo != null
                            && fragment.dynamicInfo.mToolBarInfo.needToShare
                            && !TextUtils.isEmpty(fragment.dynamicInfo.mToolBarInfo.buyBtnTitle)) {
                        fragment.onSellClick();
                    } else {
                        fragment.onBuyRequest(false, false);
                    }
                } else if (v.getId() == R.id.ll_buyer_add_cart || v.getId() == R.id.tv_btn_not_begin_buyer) {
                    if (!AccountManager.hasSession()) {
                        UrlRouter.open(fragment.getActivity(), "obm://obm/user/login", null);
                        return;
                    }
                    //加购物车或者未开始提醒
                    fragment.onAddToCartClick(v);
                } else if (v.getId() == R.id.tv_sell_out_buyer) {
                    //售空

                } else if (v.getId() == R.id.ly_buying_reminder_buyer) {
                    // Unlike the other actions, toggling the reminder does not check for a session
                    // first.
                    fragment.toggleBuyingReminder();
                } else if (v.getId() == R.id.container_cart_buyer) {
                    //跳转购物车
                    if (!AccountManager.hasSession()) {
                        UrlRouter.open(fragment.getActivity(), "obm://obm/user/login", null);
                        return;
                    }
                    UrlRouter.navigate(fragment.getActivity(), "obm://bb/trade/cart", null);
                }
            }
        }
    };

    /**
     * Both collection callbacks hand the current activity and result.mMessage to c.a in the same
     * way, whether the operation succeeded or failed.
     */
    @Override
    public final void onFavorAdded(CollectionProductModel result) {
        result.isSuccess();
        com.dovar.dtoast.c.a(MinebexApp.getCurrentActivity(), result.mMessage);
    }

    @Override
    public final void onFavorRemoved(CollectionProductModel result) {
        result.isSuccess();
        com.dovar.dtoast.c.a(MinebexApp.getCurrentActivity(), result.mMessage);
    }

    /**
     * 更新购物车数量
     *
     * @param cartNum
     */
    public final void updateCartCount(int cartNum) {
        // Example: 5 is shown as "5", 150 is shown as "99+", and 0 or any negative count hides the
        // badge.
        if (cartNum > 0) {
            mTvCartNumBuyer.setVisibility(View.VISIBLE);
            String cartStr = cartNum > 99 ? "99+" : String.valueOf(cartNum);
            mTvCartNumBuyer.setText(cartStr);
        } else {
            //隐藏购物车数量
            mTvCartNumBuyer.setVisibility(View.GONE);
        }
    }
}
