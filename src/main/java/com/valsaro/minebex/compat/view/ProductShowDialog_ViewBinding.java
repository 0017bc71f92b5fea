/*
 * Binds the dialog's view fields by looking up each view in the inflated layout by resource id,
 * and clears them again on unbind. The constructor must receive the root view that holds all seven
 * ids.
 */
package com.valsaro.minebex.compat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.compat.R;

public class ProductShowDialog_ViewBinding implements Unbinder {
  private ProductShowDialog target;

  @UiThread
  public ProductShowDialog_ViewBinding(ProductShowDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name is used in that error message.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvGotoDetail = Utils.findRequiredViewAsType(source, R.id.tv_goto_detail, "field 'mTvGotoDetail'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ProductShowDialog target = this.target;
    // Unbinding works once: the first call nulls target, so a second call throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvProduct = null;
    target.mTvPrice = null;
    target.mTvOriginPrice = null;
    target.mTvTag = null;
    target.mTvName = null;
    target.mTvGotoDetail = null;
    target.mIvClose = null;
  }
}
