/*
 * Sends the favorite update call as a GET and parses a response with one boolean, is_favor_add.
 * The constructor sets only the API method and the GET type; this class adds no item parameters.
 */
package com.valsaro.beishop.mine.collection.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.upload.net.model.BaseModel;

public class CollectionProductStatusUpdateRequest extends BaseApiRequest<CollectionProductStatusUpdateRequest.CollectionProductStatusModel> {

    public CollectionProductStatusUpdateRequest() {
        setApiMethod("beidian.item.favorite.update");
        setRequestType(NetRequest.RequestType.GET);
    }


    public static class CollectionProductStatusModel extends BaseModel {
        /**
         * @expose
         */
        @Expose
        @SerializedName("is_favor_add")
        public boolean isFavorAdd;

    }
}
