/*
 * Describes one scene V4 operating slot as a left block and a list of right blocks, all filled by
 * Gson from the JSON key named in each @SerializedName. Gson walks down through the nested bean
 * classes for the label, title icon, description, items and prices. The classes hold no logic. A
 * key missing from the response leaves its field null, 0 or false, so readers have to cope with
 * those defaults.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 场景V4运营位 model
 */
public class SceneInfov4Model extends MineBexBaseModel {

    /**
     * A single object; it is null when the response has no left_block key.
     */
    @SerializedName("left_block")
    public SceneInfov4Model.LeftBlockBean leftBlock;
    /**
     * Right side entries in response order; the list is null, not empty, when right_block is
     * absent.
     */
    @SerializedName("right_block")
    public List<SceneInfov4Model.RightBlockBean> rightBlock;

    public static class LeftBlockBean extends MineBexBaseModel {

        @SerializedName("label")
        public SceneInfov4Model.LeftBlockBean.LabelBean label;
        @SerializedName("target")
        public String target;
        @SerializedName("bg_img")
        public String bgImg;
        @SerializedName("title")
        public String title;
        /**
         * The Java name differs from the JSON key: this data is read from title_icon into a
         * TitleImgBean.
         */
        @SerializedName("title_icon")
        public SceneInfov4Model.LeftBlockBean.TitleImgBean titleImg;
        @SerializedName("items")
        public List<SceneInfov4Model.LeftBlockBean.ItemsBean> items;
        @SerializedName("desc")
        public SceneInfov4Model.LeftBlockBean.DescBean desc;
        /**
         * Long values are kept exactly as received; no unit conversion happens here.
         */
        @SerializedName("count_down_list")
        public List<Long> countDownList;

        public static class LabelBean extends MineBexBaseModel {

            @SerializedName("name")
            public String name;
            @SerializedName("color")
            public String color;
            @SerializedName("border_color")
            public String borderColor;
        }

        public static class TitleImgBean extends MineBexBaseModel {
            /**
             * The image address is read from the icon key, not from a key named url.
             */
            @SerializedName("icon")
            public String url;
            /**
             * Width and height are 0 when icon_width or icon_height is missing.
             */
            @SerializedName("icon_width")
            public int width;
            @SerializedName("icon_height")
            public int height;
        }

        public static class DescBean extends MineBexBaseModel {
            @SerializedName("color")
            public String color;
            @SerializedName("name")
            public String name;
        }

        /**
         * One item inside the left block, with its own target and background image apart from the
         * block's.
         */
        public static class ItemsBean extends MineBexBaseModel {

            @SerializedName("img")
            public String img;
            @SerializedName("price")
            public SceneInfov4Model.LeftBlockBean.ItemsBean.PriceBean price;
            @SerializedName("target")
            public String target;
            @SerializedName("bg_img")
            public String bgImg;
            @SerializedName("price_desc")
            public SceneInfov4Model.LeftBlockBean.ItemsBean.PriceDescBean priceDesc;
            /**
             * Gson rejects an iid outside int range with a parse error instead of letting it wrap.
             */
            @SerializedName("iid")
            public int iid;

            /**
             * Unlike its siblings this price bean does not extend MineBexBaseModel and is final.
             */
            public static final class PriceBean {

                @SerializedName("name")
                public String name;
                @SerializedName("color")
                public String color;
            }

            public static class PriceDescBean extends MineBexBaseModel {

                @SerializedName("name")
                public String name;
                @SerializedName("color")
                public String color;
                /**
                 * A missing strikethrough key reads as false.
                 */
                @SerializedName("strikethrough")
                public boolean strikethrough;
            }
        }
    }

    /**
     * One right side entry, with its own image, title, price, target and iid.
     */
    public static class RightBlockBean extends MineBexBaseModel {

        /**
         * PriceBeanX is a separate class with the same name and color keys as the left item's
         * PriceBean, so changes to one do not reach the other.
         */
        @SerializedName("price")
        public com.valsaro.beishop.home.home.model.SceneInfov4Model.RightBlockBean.PriceBeanX price;
        @SerializedName("img")
        public String img;
        @SerializedName("title")
        public com.valsaro.beishop.home.home.model.SceneInfov4Model.RightBlockBean.TitleBean title;
        @SerializedName("bg_img")
        public String bgImg;
        @SerializedName("target")
        public String target;
        /**
         * The raw int from bubble_type, 0 when absent.
         */
        @SerializedName("bubble_type")
        public int mBubbleType;
        @SerializedName("iid")
        public int iid;

        public static class PriceBeanX extends MineBexBaseModel {

            @SerializedName("name")
            public String name;
            @SerializedName("color")
            public String color;
        }

        public static class TitleBean extends MineBexBaseModel {

            @SerializedName("name")
            public String name;
            @SerializedName("color")
            public String color;
        }
    }
}
