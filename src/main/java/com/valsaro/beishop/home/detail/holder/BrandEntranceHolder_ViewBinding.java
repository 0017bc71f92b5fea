package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

/**
 * Binds BrandEntranceHolder's six views by id and fails with the quoted field name if any id is
 * absent. unbind clears the target first and then every field, so the holder drops its view
 * references and a second call throws IllegalStateException.
 */
public class BrandEntranceHolder_ViewBinding implements Unbinder {
  private BrandEntranceHolder target;

  @UiThread
  public BrandEntranceHolder_ViewBinding(BrandEntranceHolder target, View source) {
    this.target = target;

    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvBrandName'", TextView.class);
    target.mTvEntrance = Utils.findRequiredViewAsType(source, R.id.tv_entrance, "field 'mTvEntrance'", TextView.class);
    target.mTvBrandBottomDesc = Utils.findRequiredViewAsType(source, R.id.tv_brand_bottom_desc, "field 'mTvBrandBottomDesc'", TextView.class);
    target.mIvBottomBg = Utils.findRequiredViewAsType(source, R.id.iv_bottom_bg, "field 'mIvBottomBg'", ImageView.class);
    // The container is fetched as a plain View, with no type cast, because the holder only reads
    // and sets its layout params.
    target.mClBrandEntranceContainer = Utils.findRequiredView(source, R.id.cl_brand_entrance_container, "field 'mClBrandEntranceContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandEntranceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind fail at the check above
    // instead of running again.
    this.target = null;

    target.mIvLogo = null;
    target.mTvBrandName = null;
    target.mTvEntrance = null;
    target.mTvBrandBottomDesc = null;
    target.mIvBottomBg = null;
    target.mClBrandEntranceContainer = null;
  }
}
