/*
 * Loads a page of the user's addresses and passes them to an ActionCallback as a JSON string of
 * the address list. Paging comes from optional Params, and every relay to the callback is skipped
 * when the callback is null.
 */
package com.valsaro.beishop.mine.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.mine.address.model.AddressList;
import com.valsaro.beishop.mine.address.request.GetAddressListRequest;

public class GetAddressListAction extends AbstractAction<GetAddressListAction.Params> {

    public static final class Params extends MineBexBaseModel{
        /**
         * Both paging values stay 0 when the caller leaves them unset, and are put on the request
         * as given.
         */
        public int page;
        public int pageSize;
    }
    @Override
    public void action(Params params, ActionCallback callback) {
        GetAddressListRequest request = new GetAddressListRequest();
        // With null params neither setter runs, so the request keeps whatever paging it starts
        // with.
        if(params != null){
            request.setPage(params.page).setPageSize(params.pageSize);
        }
        request.setRequestListener(new ResultCallback<AddressList>() {
            @Override
            public void onSuccess(AddressList result) {
                if(callback != null){
                    // A null result becomes an empty string rather than JSON, and only the
                    // mAddress field is serialized.
                    String listString = result == null ? "" : JsonUtils.toJson2(result.mAddress);
                    callback.onSuccess(listString);
                }
            }

            @Override
            public void onComplete() {
                if(callback != null){
                    callback.onComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                if(callback != null){
                    callback.onError();
                }
            }
        });
        ApiBlockChecker.checkBlocked(request);

    }
}
