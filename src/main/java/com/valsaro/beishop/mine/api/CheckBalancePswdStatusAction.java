/*
 * Fetches the balance payment password status and relays the outcome to an ActionCallback, turning
 * a successful result into its JSON string. The request's listener is set before the request is
 * passed to ApiBlockChecker.checkBlocked.
 */
package com.valsaro.beishop.mine.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.mine.settings.request.BalancePayPswdStatusCheckRequest;

public class CheckBalancePswdStatusAction extends AbstractAction<Void> {

    @Override
    public void action(final ActionCallback callback) {
        BalancePayPswdStatusCheckRequest request = new BalancePayPswdStatusCheckRequest();
        request.setRequestListener(new ResultCallback<BalancePayPswdStatusCheckRequest.PswdStatusCheckData>() {
            @Override
            public void onSuccess(BalancePayPswdStatusCheckRequest.PswdStatusCheckData result) {
                callback.onSuccess(result.toJsonString());
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                // The exception is dropped here, so callers learn only that an error happened, not
                // why.
                callback.onError();
            }
        });
        ApiBlockChecker.checkBlocked(request);
    }

}
