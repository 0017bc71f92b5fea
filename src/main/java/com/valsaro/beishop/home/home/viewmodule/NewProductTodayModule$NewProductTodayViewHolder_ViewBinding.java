/*
 * Binds the thirteen view fields of a NewProductTodayViewHolder to the views of one inflated
 * today-item row by id, and nulls them all on unbind. The holder's constructor triggers this
 * through ButterKnife.bind, so each row gets its own binding instance.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class NewProductTodayModule$NewProductTodayViewHolder_ViewBinding implements Unbinder {
  private NewProductTodayModule.NewProductTodayViewHolder target;

  @UiThread
  public NewProductTodayModule$NewProductTodayViewHolder_ViewBinding(
      NewProductTodayModule.NewProductTodayViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of the wrong type, throws, so the item
    // layout must contain all thirteen ids.
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.ivLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'ivLeftTop'", ImageView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", TextView.class);
    target.tvProductSecondDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_second_desc, "field 'tvProductSecondDesc'", TextView.class);
    target.tvMoneySign = Utils.findRequiredViewAsType(source, R.id.tv_money_sign, "field 'tvMoneySign'", TextView.class);
    target.tvMoneyToday = Utils.findRequiredViewAsType(source, R.id.tv_money_today, "field 'tvMoneyToday'", TextView.class);
    target.tvEarn = Utils.findRequiredViewAsType(source, R.id.tv_earn, "field 'tvEarn'", TextView.class);
    target.tvMoneyEarn = Utils.findRequiredViewAsType(source, R.id.tv_money_earn, "field 'tvMoneyEarn'", TextView.class);
    target.ivSaleOut = Utils.findRequiredViewAsType(source, R.id.iv_sale_out, "field 'ivSaleOut'", ImageView.class);
    // The dash line and the line below the row are plain Views, so they are fetched without a type
    // check.
    target.viewDashLine = Utils.findRequiredView(source, R.id.view_dash_line, "field 'viewDashLine'");
    target.tvMoneySignRight = Utils.findRequiredViewAsType(source, R.id.tv_money_sign_right, "field 'tvMoneySignRight'", TextView.class);
    target.tvMoneyOrigin = Utils.findRequiredViewAsType(source, R.id.tv_money_origin, "field 'tvMoneyOrigin'", TextView.class);
    target.tvViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'tvViewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductTodayModule.NewProductTodayViewHolder target = this.target;
    // A second unbind throws; the target reference is released before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views even if the holder
    // object itself lives on.
    target.ivProduct = null;
    target.ivLeftTop = null;
    target.tvProductDesc = null;
    target.tvProductSecondDesc = null;
    target.tvMoneySign = null;
    target.tvMoneyToday = null;
    target.tvEarn = null;
    target.tvMoneyEarn = null;
    target.ivSaleOut = null;
    target.viewDashLine = null;
    target.tvMoneySignRight = null;
    target.tvMoneyOrigin = null;
    target.tvViewLine = null;
  }
}
