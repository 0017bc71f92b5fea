/*
 * Looks up ten views in the product detail activity's layout by resource id, casts each one to the
 * declared type and stores it in the matching PdtDetailActivity field. unbind() later clears them.
 * The constructor must run on the UI thread before the activity reads any of these fields, and
 * unbind() may be called only once.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.PdtDetailViewPager;

public class PdtDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled; it is set to null by unbind(), which is also how
   * a second unbind() call is detected.
   */
  private PdtDetailActivity target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing from source or the
   * view has another type, so construction either binds every field or stops with an error.
   */
  @UiThread
  public PdtDetailActivity_ViewBinding(PdtDetailActivity target, View source) {
    this.target = target;

    target.mHbTopbar = Utils.findRequiredViewAsType(source, R.id.hb_topbar, "field 'mHbTopbar'", HBTopbar.class);
    target.mTopbarBg = Utils.findRequiredViewAsType(source, R.id.topbar_container, "field 'mTopbarBg'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", PdtDetailViewPager.class);
    target.mViewBack = Utils.findRequiredViewAsType(source, R.id.topbar_back_container, "field 'mViewBack'", ImageView.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.page_sliding_tab_strip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    target.mShareButton = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mShareButton'", ImageView.class);
    target.mRlTopbarContainer = Utils.findRequiredViewAsType(source, R.id.topbar_category_container, "field 'mRlTopbarContainer'", RelativeLayout.class);
    target.mFlBottomContainerOutside = Utils.findRequiredViewAsType(source, R.id.fl_bottom_container_outside, "field 'mFlBottomContainerOutside'", ViewGroup.class);
    target.mFlMaterialGuide = Utils.findRequiredViewAsType(source, R.id.fl_meterial_guide, "field 'mFlMaterialGuide'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdtDetailActivity target = this.target;
    // A second call finds target already null and throws, so bindings are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here so the activity stops referencing views
    // of the discarded layout.
    target.mHbTopbar = null;
    target.mTopbarBg = null;
    target.mViewPager = null;
    target.mViewBack = null;
    target.mPagerSlidingTabStrip = null;
    target.mTvTopTitle = null;
    target.mShareButton = null;
    target.mRlTopbarContainer = null;
    target.mFlBottomContainerOutside = null;
    target.mFlMaterialGuide = null;
  }
}
