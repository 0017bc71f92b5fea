/*
 * Checks whether a withdrawal is allowed; it sends no parameters and parses the reply as
 * CheckResult.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.CheckResult;

/**
 * 请求检测是否可以提现的request
 */
public class StoreHomeWithdrawRequest extends BaseApiRequest<CheckResult> {
    public StoreHomeWithdrawRequest() {
        setApiMethod("beidian.cms.withdraw.check");
    }

}
