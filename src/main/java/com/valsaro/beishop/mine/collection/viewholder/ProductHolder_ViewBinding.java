/*
 * Fills the fourteen annotated view fields of a ProductHolder from its inflated item view, each by
 * its layout id and expected class. The matching unbind clears every one of them and can succeed
 * only once per binding. The fields it sets must match the set declared with BindView in
 * ProductHolder, or the holder will see a null view.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.mine.R;

public class ProductHolder_ViewBinding implements Unbinder {

    @UiThread
    public ProductHolder_ViewBinding(ProductHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // missing from the layout or the view has another class, so a missing view fails at bind
        // time rather than later on use.
        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", SquareImageView.class);
        target.mIvSaleOut = Utils.findRequiredViewAsType(source, R.id.iv_sale_out, "field 'mIvSaleOut'", ImageView.class);
        target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
        target.mContainerImg = Utils.findRequiredViewAsType(source, R.id.container_img, "field 'mContainerImg'", RelativeLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'mTvTag1'", TextView.class);
        target.mTvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'mTvTag2'", TextView.class);
        target.mTvTimeOpen = Utils.findRequiredViewAsType(source, R.id.tv_time_open, "field 'mTvTimeOpen'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
        target.mTvBuyerOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_buyer_origin_price, "field 'mTvBuyerOriginPrice'", TextView.class);
        // The buy button is bound as a CheckedTextView. That is the type ReplenishCallback checks
        // before marking a tapped view checked.
        target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'mTvBuy'", CheckedTextView.class);
        target.mContainerPdtInfo = Utils.findRequiredViewAsType(source, R.id.container_pdt_info, "field 'mContainerPdtInfo'", RelativeLayout.class);
        target.mTvRepurchase = Utils.findRequiredViewAsType(source, R.id.tv_repurchase, "field 'mTvRepurchase'", TextView.class);
        target.mVipPriceCommissionView = Utils.findRequiredViewAsType(source, R.id.vip_price_commission_view, "field 'mVipPriceCommissionView'", VipPriceCommissionView.class);
    }

    private ProductHolder target;

    @CallSuper
    @Override
    public void unbind() {
        ProductHolder target = this.target;
        // A second unbind throws instead of doing nothing, because the first call already cleared
        // the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is set back to null here, so the holder must not touch its views after
        // unbind without binding again.
        target.mIvImage = null;
        target.mIvSaleOut = null;
        target.mIvLeftTop = null;
        target.mContainerImg = null;
        target.mTvTitle = null;
        target.mTvTag1 = null;
        target.mTvTag2 = null;
        target.mTvTimeOpen = null;
        target.mTvPrice = null;
        target.mTvBuyerOriginPrice = null;
        target.mTvBuy = null;
        target.mContainerPdtInfo = null;
        target.mTvRepurchase = null;
        target.mVipPriceCommissionView = null;
    }
}
