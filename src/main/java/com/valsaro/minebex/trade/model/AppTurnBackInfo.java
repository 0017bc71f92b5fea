/*
 * Holds a flag and its toast text, which Gson fills from the JSON keys app_turn_back and
 * app_turn_back_toast.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;

public final class AppTurnBackInfo {

    @SerializedName("app_turn_back")
    public boolean appTurnBack;
    @SerializedName("app_turn_back_toast")
    public String turnBackToast;
}
