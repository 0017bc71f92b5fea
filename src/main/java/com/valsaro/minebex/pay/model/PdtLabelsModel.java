/*
 * Gson model for a product label's display spec: kind, height, image url, text and colours, with
 * nested padding and border objects. Sizes and colours all stay strings, so turning them into
 * pixels or colour ints is left to whatever renders the label.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtLabelsModel extends MineBexBaseModel {

    @SerializedName("type")
    public String type;

    @SerializedName("height")
    public String height;

    @SerializedName("url")
    public String url;
    /**
     * display and is_title arrive as int flags, not booleans.
     */
    @SerializedName("display")
    public int isDisplay;


    @SerializedName("round_corner")
    public String roundCorner;


    @SerializedName("fg_color")
    public String mTextColor;

    @SerializedName("bg_color")
    public String bgColor;

    @SerializedName("content")
    public String mContent;

    @SerializedName("padding")
    public LabelPadding padding;

    @SerializedName("border")
    public LabelBorder border;

    @SerializedName("is_title")
    public int isTitle;


    public static class LabelPadding extends MineBexBaseModel {
        @SerializedName("horizon")
        public String padHorizon;
        @SerializedName("vertical")
        public String padVertical;
    }

    public static class LabelBorder extends MineBexBaseModel {
        @SerializedName("width")
        public String borderWidth;
        @SerializedName("color")
        public String borderColor;

    }

}
