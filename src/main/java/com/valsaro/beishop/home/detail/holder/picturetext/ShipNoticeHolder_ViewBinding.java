/*
 * Attaches the iv_title ImageView, the tv_title TextView and the tv_content ExpandableTextView in
 * a source view to the matching ShipNoticeHolder fields. findRequiredViewAsType fails when an id
 * is missing or has the wrong type. unbind clears all three fields, and a second unbind throws
 * because the stored holder is already null.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.pdtmoretextview.ExpandableTextView;

public class ShipNoticeHolder_ViewBinding implements Unbinder {
  private ShipNoticeHolder holder;

  @UiThread
  public ShipNoticeHolder_ViewBinding(ShipNoticeHolder holder, View source) {
    this.holder = holder;

    holder.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipNoticeHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivTitle = null;
    holder.tvTitle = null;
    holder.tvContent = null;
  }
}
