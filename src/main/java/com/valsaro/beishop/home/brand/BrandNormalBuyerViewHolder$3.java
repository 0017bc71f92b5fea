package com.valsaro.beishop.home.brand;

import android.text.TextUtils;

import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;

/**
 * Result handler for the replenish request. A success with a non-empty message shows it as a
 * toast; errors are only logged.
 */
final class BrandNormalBuyerViewHolder$3 implements ResultCallback
{

    public void onComplete()
    {
    }

    public void onError(Exception exception)
    {
        exception.printStackTrace();
    }

    public void onSuccess(ReplenishResult replenishresult)
    {
        if (replenishresult != null && !TextUtils.isEmpty(replenishresult.message))
        {
            ToastUtils.show(replenishresult.message);
        }
    }

    /**
     * Raw-typed entry point that forwards to the typed overload, so a result that is not a
     * ReplenishResult fails the cast.
     */
    public void onSuccess(Object obj)
    {
        onSuccess((ReplenishResult)obj);
    }

    BrandNormalBuyerViewHolder$3(BrandNormalBuyerViewHolder brandnormalbuyerviewholder)
    {
        holder = brandnormalbuyerviewholder;
    }

    private BrandNormalBuyerViewHolder holder;
}
