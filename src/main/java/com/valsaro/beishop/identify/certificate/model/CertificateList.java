/*
 * Paged certificate list response that Gson fills from the page, page_size, count and member_cards
 * keys. mCertificateList stays null if the JSON has no member_cards.
 */
package com.valsaro.beishop.identify.certificate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CertificateInfo;

import java.util.List;

/**
 * 证件列表
 */
public class CertificateList extends MineBexBaseModel {
    @SerializedName("page")
    @Expose
    public int mPage;          // 页码
    @SerializedName("page_size")
    @Expose
    public int mPageSize;      //   每页的数量
    @SerializedName("count")
    @Expose
    public int mCount;         //   总卡号数量
    @SerializedName("member_cards")
    @Expose
    public List<CertificateInfo> mCertificateList;
}
