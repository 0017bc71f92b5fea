/*
 * Fills CollectionHomeActivity's three view fields by looking up each id in the source view, and
 * sets them back to null in unbind.
 */
package com.valsaro.beishop.mine.collection.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.beishop.mine.R;

public class CollectionHomeActivity_ViewBinding implements Unbinder {
  private CollectionHomeActivity target;

  @UiThread
  public CollectionHomeActivity_ViewBinding(CollectionHomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view is not of the given class; the quoted
    // field name appears in that error.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.topbar_back, "field 'mIvBack'", ImageView.class);
    target.mStrip = Utils.findRequiredViewAsType(source, R.id.strip, "field 'mStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerAnalyzer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionHomeActivity target = this.target;
    // A second unbind throws, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mStrip = null;
    target.mViewPager = null;
  }
}
