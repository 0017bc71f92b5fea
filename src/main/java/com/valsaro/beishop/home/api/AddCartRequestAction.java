/*
 * Builds an add-to-cart request from the caller's Params and submits it through ApiBlockChecker,
 * passing the outcome on to the ActionCallback given to action. The callback is kept in a field
 * that the one shared listener reads. Each response therefore goes to whichever callback the most
 * recent action call stored.
 */
package com.valsaro.beishop.home.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.SequenceCounter;
import com.valsaro.beishop.home.detail.model.BeiShopAddCartResult;
import com.valsaro.beishop.home.detail.request.AddProductCartRequest;

public class AddCartRequestAction extends AbstractAction<AddCartRequestAction.Params> {
    /**
     * Replaced on every action call; the listener's success and error paths pass nothing on while
     * it is null.
     */
    private ActionCallback mCallback;
    private ResultCallback<BeiShopAddCartResult> mAddProductRequestListener = new ResultCallback<BeiShopAddCartResult>() {
        @Override
        public void onSuccess(BeiShopAddCartResult result) {
            // Success hands the callback the result serialized as a JSON string, not the result
            // object.
            if (mCallback!=null) mCallback.onSuccess(result.toJsonString());
        }

        @Override
        public void onError(Exception e) {
            if (mCallback!=null) mCallback.onError();
        }

        @Override
        public void onComplete() {
            mCallback.onComplete();
        }
    };


    @Override
    public void action(Params params, ActionCallback callback) {
        this.mCallback = callback;

        AddProductCartRequest request = new AddProductCartRequest();
        request.setSkuId(params.skuId);
        // Direct pay both flags the request and sets its pay-direct type to 17; otherwise neither
        // setter runs and the request keeps its defaults.
        if (params.payDirect) {
            request.setPayDirect();
            request.setPayDirectType(17);
        }

        request.setItemId(params.iid);
        // The retry value is read from SequenceCounter.getCount() each time a request is built.
        request.setRetryTime(SequenceCounter.getCount());
        request.setCheckShipping(params.isCheck);
        request.setNum(params.num);
        request.setPurchaseType(params.purchaseType);
        // The listener has to be attached before checkBlocked submits the request, or nothing
        // would receive the response.
        request.setRequestListener(mAddProductRequestListener);

        ApiBlockChecker.checkBlocked(request);
    }

    public static class Params extends MineBexBaseModel{
        public int skuId;
        public boolean payDirect;
        public int iid;
        public boolean isCheck;
        public int num;
        public int purchaseType;
    }
}
