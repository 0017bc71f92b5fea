/*
 * Declares no API method or parameters, only the reply shape. OnShelfData carries the recom_html
 * string in mPrefUrl and a success flag, both marked Expose.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetOnShelfRequest extends BaseApiRequest<GetOnShelfRequest.OnShelfData> {

    public static class OnShelfData extends MineBexBaseModel{

        @Expose
        @SerializedName("recom_html")
        public String mPrefUrl;


        @Expose
        public boolean success;
    }

}
