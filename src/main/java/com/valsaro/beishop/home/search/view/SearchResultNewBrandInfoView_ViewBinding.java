/*
 * Connects SearchResultNewBrandInfoView's annotated fields to views in an inflated tree, and
 * disconnects them again. The constructor, which ButterKnife.bind runs, looks up each field's id
 * in source and assigns the view to the target, casting it where the field type is narrower than
 * View. unbind nulls the same fields and drops the target.
 */
package com.valsaro.beishop.home.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.home.R;
import com.makeramen.RoundedImageView;

/**
 * Implementing Unbinder lets the caller undo the binding through the object that ButterKnife.bind
 * returns.
 */
public class SearchResultNewBrandInfoView_ViewBinding implements Unbinder {
    private SearchResultNewBrandInfoView target;

    @UiThread
    public SearchResultNewBrandInfoView_ViewBinding(SearchResultNewBrandInfoView target,
                                                    View source) {
        // Kept so that unbind can reach the fields; null once unbind has run.
        this.target = target;

        // The findRequired helpers throw IllegalStateException naming the field when an id is
        // absent from source or the view has the wrong type, so after construction every field
        // here is non-null.
        target.mLogoImgView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_brand_img, "field 'mLogoImgView'", SquareRoundedImageView.class);
        target.mTitleContainer = butterknife.internal.Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
        target.mTvBrandTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_brand_title, "field 'mTvBrandTitle'", TextView.class);
        target.mIvTitleTag = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_title_tag, "field 'mIvTitleTag'", ImageView.class);
        target.mTvBrandSaleCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_brand_sale_count, "field 'mTvBrandSaleCount'", TextView.class);
        target.mTvIconPromotion = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_coupon_tag, "field 'mTvIconPromotion'", TextView.class);
        target.mTvEnterBrand = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_enter_brand, "field 'mTvEnterBrand'", TextView.class);
        target.mContainerBanner = butterknife.internal.Utils.findRequiredView(source, R.id.container_banner, "field 'mContainerBanner'");
        target.mIvBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.riv_banner, "field 'mIvBanner'", RoundedImageView.class);
        target.mTvBannerDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_banner_desc, "field 'mTvBannerDesc'", TextView.class);
        target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_pdt, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchResultNewBrandInfoView target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLogoImgView = null;
        target.mTitleContainer = null;
        target.mTvBrandTitle = null;
        target.mIvTitleTag = null;
        target.mTvBrandSaleCount = null;
        target.mTvIconPromotion = null;
        target.mTvEnterBrand = null;
        target.mContainerBanner = null;
        target.mIvBanner = null;
        target.mTvBannerDesc = null;
        target.mRecyclerView = null;
    }
}
