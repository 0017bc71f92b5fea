/*
 * Template for step-based actions read by Gson: a title with font size, a subtitle carrying an end
 * time, a step image, an item id and a list of per-step red packets, each with its own background
 * image and a float trans value.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShareTemplateBeileiAction extends MineBexBaseModel {
    @SerializedName("title")
    public Title title;

    @SerializedName("sub_title")
    public SubTitle subTitle;

    @SerializedName("step_img")
    public String stepImg;

    @SerializedName("iid")
    public int iid;

    /**
     * Null when red_packets is missing; Gson does not substitute an empty list.
     */
    @SerializedName("red_packets")
    public List<RedPacket> redPackets;

    public static final class RedPacket {
        /**
         * 第几步
         */
        @SerializedName("step")
        public String step;

        @SerializedName("award")
        public String award;

        /**
         * 背景图
         */
        @SerializedName("background_img")
        public String backgroundImg;

        @SerializedName("trans")
        public float trans;
    }

    public static final class Title {
        @SerializedName("text")
        public String text;
        @SerializedName("font_size")
        public int fontSize;
    }

    public static final class SubTitle {
        @SerializedName("text")
        public String text;

        /**
         * Read as a long; an absent key leaves 0.
         */
        @SerializedName("gmt_end")
        public long gmtEnd;
    }
}
