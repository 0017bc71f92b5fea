/*
 * Builds the restock-apply API call. The constructor fixes the API method and adds the current
 * user's uid. Chained setters then add the product id and item id as URL parameters, and the reply
 * is parsed into ReplenishResult.
 */
package com.valsaro.beishop.bdbase.replenish.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;

/**
 * 商品补货
 */
public class ProductReplenishRequest extends BdBaseRequest<ReplenishResult> {

    public ProductReplenishRequest() {
        setApiMethod("beidian.product.replenish.apply");
        // getUserInfo() is dereferenced without a null check, so a user must be available when the
        // request is created.
        int uid = AccountManager.getUserInfo().mUId;
        mUrlParams.put("uid", uid);
    }

    public final ProductReplenishRequest setProductId(int pid) {
        mUrlParams.put("pid", pid);
        return this;
    }

    public final ProductReplenishRequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

}
