/*
 * Gson model extending CommonData with four strings read from the "token", "notice",
 * "third_party_notice" and "external_ref_number" keys. It holds data only and has no methods.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankGoPayData extends CommonData {

    @Expose
    @SerializedName("token")
    public String mToken;

    @Expose
    @SerializedName("notice")
    public String mNotice;

    @Expose
    @SerializedName("third_party_notice")
    public String mThirdNotice;

    @Expose
    @SerializedName("external_ref_number")
    public String mExternalRefNumber;

}
