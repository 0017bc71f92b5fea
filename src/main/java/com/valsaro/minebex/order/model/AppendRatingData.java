/*
 * Holds the reply to a product rating request: a success flag, a message, and the list of rated
 * products that can take a follow-up review, each with title, image, product id, the rate id the
 * review produced and its star score.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 评价宝贝返回信息
 */
public class AppendRatingData extends MineBexBaseModel {
    /**
     * 追评商品列表
     */
    @Expose
    @SerializedName("data")
    public List<AppendProduct> mData;
    @Expose
    @SerializedName("success")
    public boolean mSuccess;
    @Expose
    @SerializedName("message")
    public String message;

    /**
     * Nested so each element of the data array maps to one object; pid and rate_id are plain ints,
     * so 0 stands for a missing key.
     */
    public static class AppendProduct extends MineBexBaseModel {
        /**
         * 商品标题
         */
        @Expose
        @SerializedName("title")
        public String mTitle;

        /**
         * 图片
         */
        @Expose
        @SerializedName("img")
        public String mImg;

        /**
         * 商品id
         */
        @Expose
        @SerializedName("pid")
        public int mPid;

        /**
         * 评价得到的rate_id
         */
        @Expose
        @SerializedName("rate_id")
        public int mRateId;

        /**
         * 评分
         */
        @Expose
        @SerializedName("rate_star")
        public int mRateStar;
    }
}
