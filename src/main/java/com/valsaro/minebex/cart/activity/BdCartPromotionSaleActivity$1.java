package com.valsaro.minebex.cart.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.cart.model.CartPromotionPdtList;
import com.valsaro.minebex.cart.model.CartPromotionTipModel;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.LoginTypeManager;

final class BdCartPromotionSaleActivity$1
    implements ResultCallback {
  final BdCartPromotionSaleActivity activity;

  BdCartPromotionSaleActivity$1(BdCartPromotionSaleActivity $this) {
    activity = $this;
  }

  @Override
  public final void onComplete() {
    // The pull-to-refresh indicator stops on both success and error.
    activity.mPtrScrollView.onRefreshComplete();
    activity.dismissLoadingDialog();
  }

  @Override
  public final void onError(Exception e) {
    activity.handleException(e);

    // The load-failed view with retry only appears when no items are shown yet; otherwise the
    // existing list stays.
    if (activity.adapter.getItems().isEmpty()) {
      activity.mEmptyView.showLoadFailed(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // This retry does not show the loading view first, unlike the retry for empty results.
          activity.pageIndex = 1;
          activity.requestPromotionList();
        }
      });
    } else
      activity.mEmptyView.setVisibility(View.GONE);
  }

  @Override
  public final void onSuccess(Object datas) {
    CartPromotionPdtList ptsList = (CartPromotionPdtList) datas;

    if (ptsList != null) {
      LoginTypeManager.setLoginType(ptsList.userLoginType);
      activity.pageTrackData = ptsList.mPageTrackData;

      // Refresh mode skips the list, empty view, list height and countdown, and clears the flag so
      // the next response is handled in full.
      if (activity.isRefreshing) {
        activity.isRefreshing = false;

        // 促销提示
        if (activity.isFromCart()) {
          activity.popInfoView.setVisibility(View.GONE);
        } else {
          CartPromotionTipModel model = ptsList.mCartPromotionTipModel;
          if (model != null) { // 刷新也需要显示

            if (!TextUtils.isEmpty(model.mLabelText) || !TextUtils.isEmpty(model.mDesc)) {
              activity.popInfoView.setVisibility(View.VISIBLE);
              activity.promotionTipView.setText(model.mLabelText);
              activity.promotionDescView.setText(model.mDesc);
            } else {
              activity.popInfoView.setVisibility(View.GONE);
            }
          } else {
            activity.popInfoView.setVisibility(View.GONE);
          }
        }

        // 合计&凑单姐
        if (activity.isFromCart()) {
          activity.mContainerFooter.setVisibility(View.GONE);
        } else {
          activity.mContainerFooter.setVisibility(View.VISIBLE);
          activity.mTvTotalPrice.setText(ptsList.mTotalPrice);
          activity.mTvTotalPriceOff.setText(ptsList.mTotalPriceOff);
        }
        return;
      }

      // Only a page-1 response replaces the list; other pages append to what is already there.
      if (ptsList.mPage == 1) {
        activity.adapter.getItems().clear();
      }

      if (ptsList.getList() != null && !ptsList.getList().isEmpty()) {
        activity.adapter.getItems().addAll(ptsList.getList());
        activity.currentPage = ptsList.mPage;
        activity.pageIndex = ptsList.mPage;
        activity.pageIndex++;
        activity.adapter.notifyDataSetChanged();
      }

      activity.hasMore = ptsList.mHasMore;

      // An empty first page shows the no-results view and returns early, so the tip, footer,
      // height and countdown keep their previous state.
      if (ptsList.mPage == 1 && activity.adapter.getItems().isEmpty()) {
        activity.mEmptyView.showStatusWithImage(R.drawable.img_default_universal,
            "亲爱的，找不到想要的结果", null, null, new BdCartPromotionSaleActivity$1$1(this));
        return;
      } else {
        activity.mEmptyView.setVisibility(View.GONE);
      }
      // 促销提示
      if (activity.isFromCart()) {
        activity.popInfoView.setVisibility(View.GONE);
      } else {
        CartPromotionTipModel model = ptsList.mCartPromotionTipModel;
        if (model != null) { // 刷新也需要显示

          if (!TextUtils.isEmpty(model.mLabelText) || !TextUtils.isEmpty(model.mDesc)) {
            activity.popInfoView.setVisibility(View.VISIBLE);
            activity.promotionTipView.setText(model.mLabelText);
            activity.promotionDescView.setText(model.mDesc);
          } else {
            activity.popInfoView.setVisibility(View.GONE);
          }
        } else {
          activity.popInfoView.setVisibility(View.GONE);
        }
      }

      // 合计&凑单姐
      if (activity.isFromCart()) {
        activity.mContainerFooter.setVisibility(View.GONE);
      } else {
        activity.mContainerFooter.setVisibility(View.VISIBLE);
        activity.mTvTotalPrice.setText(ptsList.mTotalPrice);
        activity.mTvTotalPriceOff.setText(ptsList.mTotalPriceOff);
      }

      // 校正列表高度
      activity.adjustListHeight(ptsList);

      activity.countDownEnd = ptsList.mGmtCountDownEnd;
      if (ptsList.mGmtCountDownEnd > 0) { // 价格倒数
        // -2 is WRAP_CONTENT, which shows the countdown header; 1 leaves it at one pixel.
        activity.countDownText.getLayoutParams().height = -2;
        activity.countDownText.setEndTime(ptsList.mGmtCountDownEnd);
      } else {
        activity.countDownText.getLayoutParams().height = 1;
      }
    }
  }
}
