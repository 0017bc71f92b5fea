package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Gson wrapper whose data key holds an ErrorData payload.
 */
public class CodeData extends MineBexBaseModel {

    @SerializedName("data")
    public ErrorData mErrorData;

}
