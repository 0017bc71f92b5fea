package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.home.R;

/**
 * Binds FactorySupplyHolder's six annotated views from the inflated layout, including the public
 * rcyProduct. Each view is cast to its declared type, and a missing id fails with the field name.
 * unbind drops the target and nulls all six fields, and calling it a second time throws
 * IllegalStateException.
 */
public class FactorySupplyHolder_ViewBinding implements Unbinder {
  private FactorySupplyHolder target;

  @UiThread
  public FactorySupplyHolder_ViewBinding(FactorySupplyHolder target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SelectableRoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvEntrance = Utils.findRequiredViewAsType(source, R.id.tv_entrance, "field 'tvEntrance'", TextView.class);
    target.llFactory = Utils.findRequiredViewAsType(source, R.id.ll_factory, "field 'llFactory'", LinearLayout.class);
    target.rcyProduct = Utils.findRequiredViewAsType(source, R.id.rcy_product, "field 'rcyProduct'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySupplyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind fail at the check above
    // instead of running again.
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvEntrance = null;
    target.llFactory = null;
    target.rcyProduct = null;
  }
}
