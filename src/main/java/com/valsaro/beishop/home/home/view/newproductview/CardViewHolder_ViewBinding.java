/*
 * Performs the view lookups that @BindView declares on CardViewHolder; ButterKnife.bind in that
 * class's constructor creates this binding. The constructor finds each id under the root view,
 * checks its type and stores it in the matching holder field. unbind clears them all and can
 * succeed only once.
 */
package com.valsaro.beishop.home.home.view.newproductview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;

/**
 * Implements Unbinder so the caller of ButterKnife.bind can release the views through the returned
 * object.
 */
public class CardViewHolder_ViewBinding implements Unbinder {
    /**
     * This field is null after unbind, which is how a second unbind is detected.
     */
    private CardViewHolder holder;

    @UiThread
    public CardViewHolder_ViewBinding(CardViewHolder holder, View view) {
        this.holder = holder;
        // findRequiredViewAsType throws if the id is absent from the layout or its view is not of
        // the given class. The quoted field name goes into that error message.
        holder.mVideoContainer = Utils.findRequiredViewAsType(view, R.id.container_video, "field 'mVideoContainer'", ViewGroup.class);
        holder.mIvImg = Utils.findRequiredViewAsType(view, R.id.iv_product_img, "field 'mIvImg'", ImageView.class);
        holder.mContainerVideoOperate = Utils.findRequiredViewAsType(view, R.id.container_video_operate, "field 'mContainerVideoOperate'", ViewGroup.class);
        holder.ivVideoBtn = Utils.findRequiredViewAsType(view, R.id.iv_video, "field 'ivVideoBtn'", ImageView.class);
        holder.tvVideoDuration = Utils.findRequiredViewAsType(view, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
        holder.tvPriceOri = Utils.findRequiredViewAsType(view, R.id.tv_price_ori, "field 'tvPriceOri'", PriceTextView.class);
        holder.titleView = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'titleView'", TextView.class);
        holder.price = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'price'", VariableSizePriceTextView.class);
        holder.tvCommissionDesc = Utils.findRequiredViewAsType(view, R.id.tv_commission_desc, "field 'tvCommissionDesc'", TextView.class);
        holder.tvCommissionValue = Utils.findRequiredViewAsType(view, R.id.tv_commission_value, "field 'tvCommissionValue'", TextView.class);
        holder.tvProductTagOne = Utils.findRequiredViewAsType(view, R.id.tv_product_tag_one, "field 'tvProductTagOne'", TextView.class);
        holder.tvProductTagTwo = Utils.findRequiredViewAsType(view, R.id.tv_product_tag_two, "field 'tvProductTagTwo'", TextView.class);
        holder.tvBuyerPrice = Utils.findRequiredViewAsType(view, R.id.tv_buyer_price, "field 'tvBuyerPrice'", PriceTextView.class);
        holder.llCommissionContainer = Utils.findRequiredViewAsType(view, R.id.ll_commission_container, "field 'llCommissionContainer'", LinearLayout.class);
        holder.ivShopKeeperPromotion = Utils.findRequiredViewAsType(view, R.id.iv_shop_keeper_promotion, "field 'ivShopKeeperPromotion'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so the fields can still be reached after this.holder is cleared.
        CardViewHolder holder = this.holder;
        if (holder == null) {
            // Thrown on a second call, because the first call set holder to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            // Once each view reference is dropped, the holder no longer keeps the inflated views
            // reachable. Any later use of these fields hits null.
            holder.mVideoContainer = null;
            holder.mIvImg = null;
            holder.mContainerVideoOperate = null;
            holder.ivVideoBtn = null;
            holder.tvVideoDuration = null;
            holder.tvPriceOri = null;
            holder.titleView = null;
            holder.price = null;
            holder.tvCommissionDesc = null;
            holder.tvCommissionValue = null;
            holder.tvProductTagOne = null;
            holder.tvProductTagTwo = null;
            holder.tvBuyerPrice = null;
            holder.llCommissionContainer = null;
            holder.ivShopKeeperPromotion = null;
        }
    }
}
