/*
 * IOException subclass that Gson can fill from an error response, carrying success, err_code,
 * err_msg and message; success stays true when the key is absent.
 */
package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

public class ApiError extends IOException{

    @SerializedName("success")
    public boolean success = true;

    @SerializedName("err_code")
    public String err_code;

    @SerializedName("err_msg")
    public String err_msg;

    @SerializedName("message")
    public String message;

    /**
     * 用户error
     */
    public static final String USER_ERROR = "100";

    /**
     * 会话错误
     */
    public static final String SESSION_ERROR = "2";
}
