/*
 * Holds one left block and a list of right blocks, all of the BlockInfo shape. Each block carries
 * a title with an icon, a sub_title, a label, a background image, a target, a bubble_type int,
 * countdown entries and items. Most text parts come as pairs of a color string and a name string.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class SceneInfoV5Model extends MineBexBaseModel {
    @SerializedName("left_block")
    public BlockInfo mLeftBlock;
    /**
     * right_block is a list while left_block is a single object. The JSON must send an array and
     * an object respectively, or the parse fails.
     */
    @SerializedName("right_block")
    public List<BlockInfo> mRightBlock;

    public static class BlockInfo extends MineBexBaseModel {

        @SerializedName("sub_title")
        public SubTitle mSubTitle;
        @SerializedName("items")
        public List<Items> mItems;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("title_icon")
        public IconPromotion mTitleIcon;
        @SerializedName("count_down_list")
        public List<CountDown> mCountDownList;
        @SerializedName("bubble_type")
        public int mBubbleType;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("bg_img")
        public String mBgImg;
        @SerializedName("label")
        public Label mLabel;

        public static class CountDown extends MineBexBaseModel {
            /**
             * time is a long, so values beyond int range still fit.
             */
            @SerializedName("time")
            public long mTime;
            @SerializedName("pre_title")
            public String mPreTitle;
            @SerializedName("color")
            public String mColor;
        }

        public static class Items extends MineBexBaseModel {
            /**
             * title and price both use the nested Title class, each a pair of a color string and a
             * name string.
             */
            @SerializedName("title")
            public Title mTitle;
            @SerializedName("img")
            public String mImg;
            @SerializedName("logo")
            public IconPromotion mLogo;
            @SerializedName("price")
            public Title mPrice;

            public static class Title extends MineBexBaseModel {
                @SerializedName("color")
                public String mColor;
                @SerializedName("name")
                public String mName;
            }
        }

        public static class SubTitle extends MineBexBaseModel {
            @SerializedName("color")
            public String mColor;
            @SerializedName("name")
            public String mName;
        }

        public static class Label extends MineBexBaseModel {
            @SerializedName("color")
            public String mColor;
            @SerializedName("name")
            public String mName;
            @SerializedName("border_color")
            public String mBorderColor;
        }
    }
}
