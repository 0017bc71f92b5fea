/*
 * Network request for changing an item's favorite state. The constructor fixes the API method name
 * and sends it as GET. Its response is parsed into CollectionProductModel.
 */
package com.valsaro.beishop.home.detail.collection.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.collection.CollectionProductModel;

public class BdItemFavoriteUpdateRequest extends BaseApiRequest<CollectionProductModel> {
    public BdItemFavoriteUpdateRequest() {
        setApiMethod("beidian.item.favorite.update");
        setRequestType(NetRequest.RequestType.GET);
    }
}
