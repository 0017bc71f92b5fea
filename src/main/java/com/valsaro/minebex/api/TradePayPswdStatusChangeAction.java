/*
 * Sends a TradePayPswdStatusChangeRequest built from the params' no_pwd and token and forwards its
 * outcome to the ActionCallback. Success passes the response cast to CommonData, completion passes
 * through unchanged, and errors reach the callback without the exception. The request is handed to
 * ApiBlockChecker.checkBlocked rather than queued directly.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.pay.request.TradePayPswdStatusChangeRequest;

/**
 * 修改is_no_password的接口
 */
public class TradePayPswdStatusChangeAction extends AbstractAction<TradePayPswdStatusChangeAction.Params> {

    public static class Params extends MineBexBaseModel {
        public int no_pwd;
        public String token;
    }

    @Override
    public void action(final Params params, final ActionCallback callback) {
        TradePayPswdStatusChangeRequest request = new TradePayPswdStatusChangeRequest(params.no_pwd, params.token);
        request.setRequestListener(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The cast throws if the request delivers anything other than CommonData. Each
                // forward is skipped when callback is null, so a caller may pass none.
                CommonData result = (CommonData) o;
                if (callback != null) {
                    callback.onSuccess(result);
                }

            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
        ApiBlockChecker.checkBlocked(request);
    }
}
