/*
 * ButterKnife Unbinder for SeeMoreViewHolder. The constructor looks up iv_more in the source view
 * and assigns it to ivMore; findRequiredViewAsType throws if that view is missing or is not an
 * ImageView. unbind clears the field and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class BaseBrandProductAdapter$SeeMoreViewHolder_ViewBinding implements Unbinder {
  private BaseBrandProductAdapter.SeeMoreViewHolder target;

  @UiThread
  public BaseBrandProductAdapter$SeeMoreViewHolder_ViewBinding(
      BaseBrandProductAdapter.SeeMoreViewHolder target, View source) {
    this.target = target;

    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBrandProductAdapter.SeeMoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMore = null;
  }
}
