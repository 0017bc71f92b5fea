/*
 * Sends a ProductAddRemoveRequest for one item with the given operation type and reports back to
 * the caller's ActionCallback. A response whose success flag is false is shown as a toast carrying
 * its message and never reaches onSuccess. Errors and completion are passed straight through to
 * the callback.
 */
package com.valsaro.beishop.home.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;

public class ProductUpDownAction extends AbstractAction<ProductUpDownAction.Params> {
    @Override
    public void action(Params params, final ActionCallback callback) {
        ProductAddRemoveRequest request = new ProductAddRemoveRequest();
        // Each setter returns the request, so the operation, item id and listener are all set
        // before checkBlocked submits it.
        request.setOperation(params.type)
                .setIid(params.iid)
                .setRequestListener(new ResultCallback<CommonData>() {
                    @Override
                    public void onSuccess(CommonData data) {
                        // When success is false, neither onSuccess nor onError is called on the
                        // callback; the user only sees the server's message.
                        if (data.success)
                            callback.onSuccess(data);
                        else
                            ToastUtils.show(data.message);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError();
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
        ApiBlockChecker.checkBlocked(request);
    }

    /**
     * iid identifies the item, and type is passed unchanged as the request's operation.
     */
    public static class Params extends MineBexBaseModel {
        public int iid;
        public int type;
    }
}
