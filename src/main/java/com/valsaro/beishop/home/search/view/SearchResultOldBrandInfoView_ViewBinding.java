/*
 * Binds the subviews of a SearchResultOldBrandInfoView in ButterKnife style. The constructor looks
 * up six views in the source view by id and stores them in the target's fields. The unbind method
 * clears the same fields and drops the target reference, so it works only once per binding.
 */
package com.valsaro.beishop.home.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.home.R;

public class SearchResultOldBrandInfoView_ViewBinding implements Unbinder {
  private SearchResultOldBrandInfoView target;

  @UiThread
  public SearchResultOldBrandInfoView_ViewBinding(SearchResultOldBrandInfoView target, View source) {
    this.target = target;

    // A missing or wrongly typed view is expected to fail here with the quoted field name in the
    // message. mTitleContainer is fetched as a plain View through findRequiredView, which fails
    // when the id is absent.
    target.mLogoImgView = Utils.a(source, R.id.iv_brand_img, "field 'mLogoImgView'", SquareRoundedImageView.class);
    target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    target.mTvBrandTitle = Utils.a(source, R.id.tv_brand_title, "field 'mTvBrandTitle'", TextView.class);
    target.mIvTitleTag = Utils.a(source, R.id.iv_title_tag, "field 'mIvTitleTag'", ImageView.class);
    target.mTvBrandSaleCount = Utils.a(source, R.id.tv_brand_sale_count, "field 'mTvBrandSaleCount'", TextView.class);
    target.mTvEnterBrand = Utils.a(source, R.id.tv_enter_brand, "field 'mTvEnterBrand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultOldBrandInfoView target = this.target;
    // A second unbind finds the target already cleared and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the fields are nulled, so a repeated call is
    // caught by the check above even if it happens mid-way.
    this.target = null;

    target.mLogoImgView = null;
    target.mTitleContainer = null;
    target.mTvBrandTitle = null;
    target.mIvTitleTag = null;
    target.mTvBrandSaleCount = null;
    target.mTvEnterBrand = null;
  }
}
