package com.valsaro.beishop.home.brand;

import android.text.TextUtils;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;

/**
 * Replenish result handler. A non-null result with a non-empty message is shown as a toast; errors
 * are only logged, and onComplete does nothing.
 */
final class BrandNormalSellerViewHolder$5 implements ResultCallback<ReplenishResult> {
    public void onComplete() {
    }

    public void onError(Exception e) {
        e.printStackTrace();
    }

    public void onSuccess(ReplenishResult replenishresult) {
        if (replenishresult != null && !TextUtils.isEmpty(replenishresult.message))
        {
            ToastUtils.show(replenishresult.message);
        }
    }

    private BrandNormalSellerViewHolder holder;

    BrandNormalSellerViewHolder$5(BrandNormalSellerViewHolder brandnormalsellerviewholder)
    {
        holder = brandnormalsellerviewholder;
    }
}
