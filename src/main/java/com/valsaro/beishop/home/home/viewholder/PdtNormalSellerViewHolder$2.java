package com.valsaro.beishop.home.home.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.home.home.model.HomeProductModel;

/**
 * Listener for the replenish button, bound to one holder and model.
 */
public final class PdtNormalSellerViewHolder$2 implements View.OnClickListener {

  private PdtNormalSellerViewHolder holder;

  private HomeProductModel model;

  public  PdtNormalSellerViewHolder$2(PdtNormalSellerViewHolder  holder, HomeProductModel model) {
    this.holder =  holder;
    this.model =  model;
  }
/**
     * 绑定补货点击事件
     */
    @Override
    public final void onClick(View v) {
        // A new request is built on every tap; nothing here stops a repeated tap from sending
        // more.
        ProductReplenishRequest productReplenishRequest = new ProductReplenishRequest();
        productReplenishRequest.setProductId(model.mProductId).setIid(model.mIId)
                .setRequestListener(new ResultCallback<ReplenishResult>() {
                    @Override
                    public void onSuccess(ReplenishResult result) {
                        // A null result is ignored without any message.
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.message)) {
                                ToastUtils.showToast(result.message);
                            }
                            if (result.mReplenishInfo != null && !TextUtils.isEmpty(result.mReplenishInfo.mReplenishDesc)) {
                                // The model is updated as well as the text, so rebinding this row
                                // keeps the new description.
                                model.mSellerCount = result.mReplenishInfo.mReplenishDesc;
                                // This writes to the holder captured at bind time; if the holder
                                // has been recycled to another item, that row's text changes
                                // instead.
                                holder.saleCountText.setText(result.mReplenishInfo.mReplenishDesc);
                            }

                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors are only logged; the user sees no message.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        NetClient.enqueue2(productReplenishRequest);
    }
}
