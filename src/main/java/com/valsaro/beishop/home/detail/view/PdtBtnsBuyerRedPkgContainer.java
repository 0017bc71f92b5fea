/*
 * Drives the product-detail bottom bar for red-packet bundles: it inflates the bar, binds its
 * views and forwards each button tap to the PdtDetailFragment given to setDetailFragment. The
 * favorite button keeps its state in its view tag. A tap sends one favorite update through a
 * CollectionPresenter built with this view as listener, and the presenter's onFavorAdded or
 * onFavorRemoved callbacks flip the tag, text, color and icon. Taps are ignored until
 * setDetailFragment is called, and showSoldOutState reads the fragment's resources, so it needs
 * that call first too.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.PdtDetailFragment;
import com.valsaro.beishop.home.detail.collection.CollectionPresenter;
import com.valsaro.beishop.home.detail.collection.CollectionProductModel;
import com.valsaro.beishop.home.detail.collection.request.BdItemFavoriteUpdateRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于承载红包套餐的商品详情底部栏
 */
public class PdtBtnsBuyerRedPkgContainer extends FrameLayout implements View.OnClickListener, CollectionPresenter.CollectionListener {
    @BindView(R2.id.fl_collection_redpkg)
    View mFlCollectionRedpkg;
    @BindView(R2.id.tv_collection_redpkg)
    TextView mTvCollectionRedpkg;

    @BindView(R2.id.container_kefu)
    public View mContainerKefu;
    @BindView(R2.id.container_add_cart)
    public View mContainerAddCart;
    @BindView(R2.id.container_buy_direct)
    public View mContainerBuyDirect;
    @BindView(R2.id.tv_buy_direct_price)
    public TextView mTvBuyDirectPrice;
    @BindView(R2.id.tv_buy_direct_desc)
    TextView mTvBuyDirectDesc;

    @BindView(R2.id.container_special_price)
    public View mContainerRedPkgPrice;
    @BindView(R2.id.tv_buy_special_price)
    public TextView mTvSpecialPrice;
    @BindView(R2.id.tv_buy_special_desc)
    TextView mTvSpecialPriceDesc;

    @BindView(R2.id.tv_sell_out_buyer)
    public TextView mTvSellOut;
    @BindView(R2.id.container_remind)
    public View mContainerRemind;
    @BindView(R2.id.tv_remind)
    public TextView mTvRemind;
    @BindView(R2.id.tv_btn_not_begin_buyer)
    public TextView mTvNotBegin;

    /**
     * setDetailFragment sets this and collectionHelper together; requestFavorUpdate relies on
     * collectionHelper being non-null once onClick has found this field set.
     */
    public PdtDetailFragment detailFragment;
    private CollectionPresenter collectionHelper;

    public void setDetailFragment(PdtDetailFragment pdtDetailFragment) {
        this.detailFragment = pdtDetailFragment;
        collectionHelper = new CollectionPresenter(this);
    }

    public PdtBtnsBuyerRedPkgContainer(Context context) {
        this(context, null);
    }

    public PdtBtnsBuyerRedPkgContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdtBtnsBuyerRedPkgContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with the application context and added manually only if it has no
        // parent yet; ButterKnife then binds the annotated fields from that root.
        LayoutInflater inflater = LayoutInflater.from(AppHolder.getApplication());
        View root = inflater.inflate(R.layout.layout_pdtdetail_bottom_buyer_red_pkg, this, false);
        if (root != null && root.getParent() == null) {
            addView(root);
        }
        if (root != null) {
            ButterKnife.bind(this, root);
        }
        initClickListeners();
    }

    /**
     * The favorite tag starts as Boolean.FALSE here, and in this class it is replaced only by
     * updateCollectionState, so the cast in onClick finds a Boolean. Calling this again resets the
     * tag to false without changing the button's text.
     */
    public final void initClickListeners() {
        mContainerKefu.setOnClickListener(this);
        mContainerAddCart.setOnClickListener(this);
        mTvNotBegin.setOnClickListener(this);
        mContainerBuyDirect.setOnClickListener(this);
        mContainerRedPkgPrice.setOnClickListener(this);

        mTvSellOut.setOnClickListener(this);
        mContainerRemind.setOnClickListener(this);

        mFlCollectionRedpkg.setOnClickListener(this);//收藏
        mFlCollectionRedpkg.setTag(Boolean.FALSE);//收藏状态默认为false:未收藏
    }

    /**
     * Hides the service, cart, both buy and not-started views and shows the sold-out view; the
     * remind and favorite views are left as they are.
     */
    public final void showSoldOutState() {
        mContainerKefu.setVisibility(GONE);
        mContainerAddCart.setVisibility(GONE);
        mContainerBuyDirect.setVisibility(GONE);
        mContainerRedPkgPrice.setVisibility(GONE);
        mTvNotBegin.setVisibility(GONE);

        mTvSellOut.setVisibility(VISIBLE);
        mTvSellOut.setText("已抢光");
        mTvSellOut.setOnClickListener(this);
        mTvSellOut.setBackgroundColor(detailFragment.getResources().getColor(R.color.text_black));
    }

    @Override
    public void onClick(View v) {
        // Every tap is dropped until a detail fragment with loaded product data is present.
        if (null == detailFragment || null == detailFragment.pdtDetail) {
            return;
        }
        // Both buy buttons start a purchase, and the second argument is true only for the
        // red-packet price button, which also picks the event name. Tapping the direct-buy
        // container calls onBuyRequest(true, false) and logs the direct-purchase name.
        if (v == mContainerBuyDirect || v == mContainerRedPkgPrice) {
            detailFragment.onBuyRequest(true, v == mContainerRedPkgPrice);
            String eventName = v == mContainerRedPkgPrice ? "红包套餐特惠价按钮" : "直接购买按钮";
            Map<String, Object> params = new HashMap<>();
            params.put("router", "obm/product/detail");
            params.put("item_id", detailFragment == null || detailFragment.pdtDetail == null ? "" : detailFragment.pdtDetail.iid);
            AnalyseManager2.getTracker().onPageStartWithParams(eventName, params);
        } else if (v == mContainerAddCart || v == mTvNotBegin) {
            detailFragment.onAddToCartClick(v);
        } else if (v == mTvSellOut) {
            // TODO: mTvSellOut的点击事件？

        } else if (v == mContainerKefu) {
            detailFragment.openCustomerService();
        } // 预约
        else if (v == mContainerRemind) {
            detailFragment.toggleBuyingReminder();
            // 商品收藏/取消收藏
        } else if (v == mFlCollectionRedpkg) {
            // The tag holds the current state: true means already favorited, which makes
            // requestFavorUpdate log the cancel event.
            boolean isFavor = (boolean) mFlCollectionRedpkg.getTag();
            requestFavorUpdate(isFavor);
        }
    }

    /**
     * 更新商品收藏状态，上一次请求未结束时忽略
     */
    private void requestFavorUpdate(final boolean isFavor) {
        int productId = detailFragment.pdtDetail.productId;
        // A new request is made only when none exists yet or the last one has finished, so taps
        // while one is in flight are ignored, and the tag keeps its old value until a callback
        // arrives.
        if (collectionHelper.updateRequest == null || collectionHelper.updateRequest.isFinished) {
            collectionHelper.isFavor = isFavor;
            Map<String, Object> params = new HashMap<>();
            params.put("item_id", productId);
            // The shop id is added to the tracking params only when favoriting, not when removing.
            if (collectionHelper.isFavor) {
                PageTracker.getInstance().trackEvent(null, "APP商详__点击取消收藏", params);
            } else {
                params.put("shop_id", LoginTypeManager.getRelationShopId());
                PageTracker.getInstance().trackEvent(null, "APP商详__点击收藏", params);
            }
            // The new request becomes the presenter's current one, which the guard above checks on
            // the next tap. It carries the product id and the presenter's callback, is added to
            // the presenter's request list and is then passed to ApiBlockChecker.checkBlocked.
            collectionHelper.updateRequest = new BdItemFavoriteUpdateRequest();
            BdItemFavoriteUpdateRequest request = collectionHelper.updateRequest;
            request.mUrlParams.put("product_id", productId);
            request.setRequestListener(collectionHelper.callback);
            BdItemFavoriteUpdateRequest pendingRequest = collectionHelper.updateRequest;
            collectionHelper.requests.add(pendingRequest);
            ApiBlockChecker.checkBlocked(pendingRequest);
        }
    }

    /**
     * 根据收藏状态更新收藏按钮的显示
     */
    private void updateCollectionState(boolean addFavor) {
        // Writes the tag that onClick reads back, so the next tap asks for the opposite change.
        if (addFavor) {
            mFlCollectionRedpkg.setTag(Boolean.TRUE);
            mTvCollectionRedpkg.setText("已收藏");
            mTvCollectionRedpkg.setTextColor(AppHolder.getApplication().getResources().getColor(R.color.colorAccent));
            mTvCollectionRedpkg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bd_ic_collection_sel, 0, 0);
        } else {
            mFlCollectionRedpkg.setTag(Boolean.FALSE);
            mTvCollectionRedpkg.setText("收藏");
            mTvCollectionRedpkg.setTextColor(AppHolder.getApplication().getResources().getColor(R.color.text_black));
            mTvCollectionRedpkg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bd_ic_collection_nor, 0, 0);
        }
    }

    @Override
    public final void onFavorAdded(CollectionProductModel model) {
        // The button changes only on success, while the model's message is passed on with the
        // current activity in both cases.
        if (model.isSuccess()) {
            updateCollectionState(true);
        }
        com.dovar.dtoast.c.a(AppHolder.getCurrentActivity(), model.mMessage);
    }

    @Override
    public final void onFavorRemoved(CollectionProductModel model) {
        if (model.isSuccess()) {
            updateCollectionState(false);
        }
        com.dovar.dtoast.c.a(AppHolder.getCurrentActivity(), model.mMessage);
    }
}
