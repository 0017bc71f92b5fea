/*
 * Connects GuessYouLikeHolder's three view fields to views found by id under a given root, and
 * clears them again on unbind. Each lookup throws when the view is missing or of another type, and
 * unbind may run only once per binding.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class GuessYouLikeHolder_ViewBinding
  implements Unbinder
{
  private GuessYouLikeHolder target;

  @UiThread
  public GuessYouLikeHolder_ViewBinding(GuessYouLikeHolder target, View source)
  {
    this.target = target;
    target.mTvTitleRecommend = Utils.findRequiredViewAsType(source, R.id.tv_title_recommend, "field 'mTvTitleRecommend'", TextView.class);
    target.mRcyProducts = Utils.findRequiredViewAsType(source, R.id.rcy_gyl_products, "field 'mRcyProducts'", RecyclerView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.pdtdetail_recommend_content, "field 'mLlContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    GuessYouLikeHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails at the check above.
    this.target = null;
    target.mTvTitleRecommend = null;
    target.mRcyProducts = null;
    target.mLlContent = null;
  }
}
