/*
 * Fills QualityReportHolder's title and report list fields from a root view, and clears them on
 * unbind. Each lookup throws IllegalStateException naming the field if its view is missing or of
 * another type.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class QualityReportHolder_ViewBinding implements Unbinder {
  private QualityReportHolder target;

  @UiThread
  public QualityReportHolder_ViewBinding(QualityReportHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRcyReport = Utils.findRequiredViewAsType(source, R.id.rcy_report,"field 'mRcyReport'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualityReportHolder target = this.target;
    // unbind may run only once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRcyReport = null;
  }
}
