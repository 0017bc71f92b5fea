/*
 * Binds the four annotated views of BdCartFindSimilarPdtActivity by looking up their ids in the
 * given root view, and clears them again on unbind. findRequiredViewAsType expects each view to
 * exist with the expected type and names the field in its error. titleView has no binding because
 * the activity creates it in code.
 */
package com.valsaro.minebex.cart.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

public class BdCartFindSimilarPdtActivity_ViewBinding implements Unbinder {
  private BdCartFindSimilarPdtActivity target;

  @UiThread
  public BdCartFindSimilarPdtActivity_ViewBinding(BdCartFindSimilarPdtActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", HBTopbar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mPtrRecyclerView = Utils.findRequiredViewAsType(source, R.id.ptr_recycler_view, "field 'mPtrRecyclerView'", PullToRefreshRecyclerView.class);
    target.mBackTopBtn = Utils.findRequiredViewAsType(source, R.id.btn_back_top, "field 'mBackTopBtn'", BackToTopButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdCartFindSimilarPdtActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEmptyView = null;
    target.mPtrRecyclerView = null;
    target.mBackTopBtn = null;
  }
}
