/*
 * Gson-mapped reply that describes the free-trial report form for one item. It holds a success
 * flag, the item id and image, a message and a guide text and URL. It also holds five nested rule
 * objects: bounds for images, limits for video, bounds for the star value, and length bounds for
 * two text sections. Each rule carries the toast text to show when one of its bounds is broken.
 */
package com.valsaro.beishop.home.freetrial.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FreeTrailPerInfoModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;
    @SerializedName("iid")
    public String iid;
    @SerializedName("item_img")
    public String itemImg;

    /**
     * Each rule object is null whenever its key is absent from the reply.
     */
    @SerializedName("img_rule")
    public ImageRule imgRule;
    @SerializedName("video_rule")
    public VideoRule videoRule;
    @SerializedName("item_star_rule")
    public ItemStarRule itemStarRule;
    @SerializedName("material_rule")
    public ContentRule materialRule;
    @SerializedName("post_rule")
    public ContentRule postRule;
    @SerializedName("message")
    public String message;
    @SerializedName("guide_text")
    public String guideText;
    @SerializedName("guide_url")
    public String guideUrl;

    public static final class ImageRule {

        @SerializedName("min")
        public int min;
        @SerializedName("max")
        public int max;
        @SerializedName("min_toast")
        public String minToast;
        @SerializedName("max_toast")
        public String maxToast;
    }

    public static final class VideoRule {

        @SerializedName("tip")
        public String tip;
        /**
         * The Java names differ from the JSON keys here: max_time is read into maxDuration,
         * min_toast into requiredToast, and max_time_toast and max_size_toast into durationToast
         * and sizeToast.
         */
        @SerializedName("max_time")
        public int maxDuration;
        @SerializedName("max_size")
        public int maxSize;
        @SerializedName("min_toast")
        public String requiredToast;
        @SerializedName("max_time_toast")
        public String durationToast;
        @SerializedName("max_size_toast")
        public String sizeToast;
    }

    public static final class ItemStarRule {

        @SerializedName("min")
        public int min;
        @SerializedName("max")
        public int max;
        @SerializedName("min_toast")
        public String minToast;
        @SerializedName("max_toast")
        public String maxToast;
    }

    /**
     * Both materialRule and postRule use this type, so the two text sections are parsed from the
     * same key set. The keys are renamed here: tip maps to hint, and min and max map to minLength
     * and maxLength.
     */
    public static final class ContentRule {

        @SerializedName("tip")
        public String hint;
        @SerializedName("min")
        public int minLength;
        @SerializedName("max")
        public int maxLength;
        @SerializedName("min_toast")
        public String minLengthToast;
        @SerializedName("max_toast")
        public String maxLengthToast;
    }
}
