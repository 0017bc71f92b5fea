/*
 * Binds and releases the activity's view fields. The constructor looks up each view in source by
 * id and assigns it to the matching field of target, and unbind clears those fields and the stored
 * target.
 */
package com.valsaro.beishop.mine.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.beishop.mine.R;

public class BalancePayDirectlySetActivity_ViewBinding implements Unbinder {
  private BalancePayDirectlySetActivity target;

  @UiThread
  public BalancePayDirectlySetActivity_ViewBinding(BalancePayDirectlySetActivity target,
      View source) {
    this.target = target;

    // Each lookup names its field so that a missing or wrongly typed view is reported by field
    // name.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.hb_topBar, "field 'mTopbar'", HBTopbar.class);
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.iv_switcher, "field 'mSwitcher'", CheckBox.class);
    target.mSwitcherAlipay = Utils.findRequiredViewAsType(source, R.id.iv_switcher_alipay, "field 'mSwitcherAlipay'", CheckBox.class);
    target.mTvNoPwd = Utils.findRequiredViewAsType(source, R.id.tv_no_pwd, "field 'mTvNoPwd'", TextView.class);
    target.mTvAlipayWithhold = Utils.findRequiredViewAsType(source, R.id.tv_alipay_withhold, "field 'mTvAlipayWithhold'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalancePayDirectlySetActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    target.mTopbar = null;
    target.mSwitcher = null;
    target.mSwitcherAlipay = null;
    target.mTvNoPwd = null;
    target.mTvAlipayWithhold = null;
    target.mTvDesc = null;
  }
}
