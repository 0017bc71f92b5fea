/*
 * Assigns PdtDetailFragment's view fields from the views found under a root view by resource id,
 * and clears them later. The constructor fills every field in one pass. unbind resets the same
 * fields to null, so the fragment holds no views once its layout is gone. Each object binds one
 * fragment once: after unbind its target is null, and a further unbind call throws.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.bottom.BottomToolBar;
import com.valsaro.beishop.home.detail.view.PdtLiveEntranceView;

public class PdtDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private PdtDetailFragment target;

  /**
   * Runs on the UI thread with source as the inflated layout root. findRequiredView throws
   * IllegalStateException when an id is absent, and findRequiredViewAsType also throws when the
   * view cannot be cast. A layout lacking any of these ids therefore fails here rather than at
   * first use.
   */
  @UiThread
  public PdtDetailFragment_ViewBinding(PdtDetailFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", ViewGroup.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mRecyclerViewDetail = Utils.findRequiredViewAsType(source, R.id.recyclerview_detail, "field 'mRecyclerViewDetail'", RecyclerView.class);
    target.mRecyclerEmpty = Utils.findRequiredViewAsType(source, R.id.rcv_empty, "field 'mRecyclerEmpty'", RecyclerView.class);
    // Fields bound with findRequiredView keep the plain View type, so any view class carrying this
    // id is accepted.
    target.mContainerGoToCart = Utils.findRequiredView(source, R.id.container_go_to_cart, "field 'mContainerGoToCart'");
    target.mTvAddCartDesc = Utils.findRequiredViewAsType(source, R.id.tv_add_cart_desc, "field 'mTvAddCartDesc'", TextView.class);
    target.mFlBottomContainerParent = Utils.findRequiredViewAsType(source, R.id.fl_bottom_container_parent, "field 'mFlBottomContainerParent'", ViewGroup.class);
    target.mContainerBottomBtns = Utils.findRequiredViewAsType(source, R.id.container_bottom_btns, "field 'mContainerBottomBtns'", ViewGroup.class);
    target.mLlRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'mLlRecommend'", LinearLayout.class);
    // The ll_bottom_container id feeds mContainerSellerBtns. The id and field names differ, so
    // search by id when tracing this view in the layout.
    target.mContainerSellerBtns = Utils.findRequiredView(source, R.id.ll_bottom_container, "field 'mContainerSellerBtns'");
    target.mContainerCart = Utils.findRequiredView(source, R.id.container_cart, "field 'mContainerCart'");
    target.mTvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_cart_num, "field 'mTvCartNum'", TextView.class);
    target.mContainerAddToCart = Utils.findRequiredView(source, R.id.fl_cart_add, "field 'mContainerAddToCart'");
    target.mLlBuy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'mLlBuy'", LinearLayout.class);
    target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.button_buy, "field 'mTvBuy'", TextView.class);
    target.mTvBuyTxt = Utils.findRequiredViewAsType(source, R.id.tv_buy_txt, "field 'mTvBuyTxt'", TextView.class);
    target.mLlSell = Utils.findRequiredViewAsType(source, R.id.ll_sell, "field 'mLlSell'", LinearLayout.class);
    target.mTvSell = Utils.findRequiredViewAsType(source, R.id.button_sell, "field 'mTvSell'", TextView.class);
    target.mTvSellTxt = Utils.findRequiredViewAsType(source, R.id.tv_sell_txt, "field 'mTvSellTxt'", TextView.class);
    target.mTvSellOut = Utils.findRequiredViewAsType(source, R.id.tv_sell_out, "field 'mTvSellOut'", TextView.class);
    target.mTvSellerShare = Utils.findRequiredViewAsType(source, R.id.btn_seller_share, "field 'mTvSellerShare'", TextView.class);
    target.mBuyingReminderSeller = Utils.findRequiredViewAsType(source, R.id.ly_buying_reminder_seller, "field 'mBuyingReminderSeller'", LinearLayout.class);
    // tvReminderSerller is spelled this way in the fragment, so renaming it means changing both
    // places.
    target.tvReminderSerller = Utils.findRequiredViewAsType(source, R.id.tv_reminder_seller, "field 'tvReminderSerller'", TextView.class);
    target.mTvNotBegin = Utils.findRequiredViewAsType(source, R.id.tv_btn_not_begin, "field 'mTvNotBegin'", TextView.class);
    // Custom types such as BottomToolBar and PdtLiveEntranceView must match the class the layout
    // declares for this id, or the cast check throws.
    target.mNewBottomBar = Utils.findRequiredViewAsType(source, R.id.new_bottom_bar, "field 'mNewBottomBar'", BottomToolBar.class);
    // img_back_top must be a LinearLayout despite its image-like id.
    target.mllImageBackTop = Utils.findRequiredViewAsType(source, R.id.img_back_top, "field 'mllImageBackTop'", LinearLayout.class);
    target.mIvFloatView = Utils.findRequiredViewAsType(source, R.id.iv_float_view, "field 'mIvFloatView'", ImageView.class);
    target.mPdtLiveEntranceView = Utils.findRequiredViewAsType(source, R.id.pdt_live_entrance_view, "field 'mPdtLiveEntranceView'", PdtLiveEntranceView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mTvBtnCanBuyTip = Utils.findRequiredViewAsType(source, R.id.tv_btn_can_buy_tip, "field 'mTvBtnCanBuyTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so the nulling below still
    // reaches the fragment.
    PdtDetailFragment target = this.target;
    // A second unbind fails fast instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each assignment in the constructor is undone here. A new binding needs both an assignment
    // above and a matching null here.
    target.mFlContainer = null;
    target.mRlContent = null;
    target.mRecyclerViewDetail = null;
    target.mRecyclerEmpty = null;
    target.mContainerGoToCart = null;
    target.mTvAddCartDesc = null;
    target.mFlBottomContainerParent = null;
    target.mContainerBottomBtns = null;
    target.mLlRecommend = null;
    target.mContainerSellerBtns = null;
    target.mContainerCart = null;
    target.mTvCartNum = null;
    target.mContainerAddToCart = null;
    target.mLlBuy = null;
    target.mTvBuy = null;
    target.mTvBuyTxt = null;
    target.mLlSell = null;
    target.mTvSell = null;
    target.mTvSellTxt = null;
    target.mTvSellOut = null;
    target.mTvSellerShare = null;
    target.mBuyingReminderSeller = null;
    target.tvReminderSerller = null;
    target.mTvNotBegin = null;
    target.mNewBottomBar = null;
    target.mllImageBackTop = null;
    target.mIvFloatView = null;
    target.mPdtLiveEntranceView = null;
    target.mDrawerLayout = null;
    target.mTvBtnCanBuyTip = null;
  }
}
