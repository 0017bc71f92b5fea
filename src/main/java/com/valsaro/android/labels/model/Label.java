/*
 * Gson-mapped model of one label. Each field is bound to a JSON key through @SerializedName, and
 * the span factories read the fields through final getters. Colours and the corner radius stay raw
 * strings that are parsed later, and the border is a nested object that is null when absent.
 * toString writes every top-level field and appends the border only when one is present.
 */
package com.valsaro.android.labels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

/**
 * Model for label's attrs, fields detail:
 * -type        label's type. @see {@link LabelType}
 * -url         resource url for image label.
 * -width       label's width.
 * -height      label's height.
 * -fgColor     content's color.
 * -bgColor     background color.
 * -RoundCorner round corner radius.
 * -BorderInfo  whether label has border.
 */
public final class Label implements Serializable {

    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("url")
    String url;

    @Expose
    @SerializedName("width")
    int width;

    @Expose
    @SerializedName("height")
    int height;

    /**
     * Read only through getDisplay; no code here interprets its values.
     */
    @Expose
    @SerializedName("display")
    int display;

    @Expose
    @SerializedName("content")
    String content;

    @Expose
    @SerializedName("fg_color")
    String fgColor;

    @Expose
    @SerializedName("bg_color")
    String bgColor;

    /**
     * Kept as text and parsed as a float in dp by ColorTextSpanFactory, which skips it when the
     * string is empty.
     */
    @Expose
    @SerializedName("round_corner")
    String RoundCorner;

    /**
     * Null when the JSON has no "border" key; ColorTextSpanFactory then skips the border colour
     * and width.
     */
    @Expose
    @SerializedName("border")
    BorderInfo mBorderInfo;

    // whether the label belongs to the title.
    @Expose
    @SerializedName("is_title")
    int is_title;

    public final String getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final String getFgColor() {
        return fgColor;
    }

    public final String getBgColor() {
        return bgColor;
    }

    public final String getContent() {
        return content;
    }

    public final String getRoundCorner() {
        return RoundCorner;
    }

    public final BorderInfo getBorderInfo() {
        return mBorderInfo;
    }

    public final int getDisplay() {
        return display;
    }

    public final int getIs_title() {
        return is_title;
    }

    @Override
    public final String toString() {
        // An explicit locale makes %d and %f format the same way whatever the device default
        // locale is. The opening brace stays unclosed so the border can be appended first.
        String baseStr = String.format(Locale.CHINA, "Label{type='%s', url='%s', width='%d', height='%d', display=%d, content='%s', fgColor='%s', bgColor='%s', RoundCorner='%s', is_title=%d",
                type,
                url,
                width,
                height,
                display,
                content,
                fgColor,
                bgColor,
                RoundCorner,
                is_title
        );

        StringBuffer builder = new StringBuffer(baseStr);
        if (mBorderInfo != null) {
            builder.append(String.format(Locale.CHINA, ", border={color='%s', width=%f}",
                    mBorderInfo.mColor,
                    mBorderInfo.mWidth));
        }

        // The closing brace comes last so the border text sits inside it, for example "...,
        // is_title=0, border={color='#fff', width=1.000000}}".
        return builder.append("}").toString();
    }

    /**
     * Model for label's border info
     * color    label border's color.
     * width    label's border width.
     */
    public static final class BorderInfo implements Serializable {
        @SerializedName("color")
        @Expose
        String mColor;

        /**
         * A width in dp that ColorTextSpanFactory converts to pixels, and only when it is above 0.
         */
        @SerializedName("width")
        @Expose
        float mWidth;

        public final String getColor() {
            return mColor;
        }

        public final float getWidth() {
            return mWidth;
        }

        @Override
        public final String toString() {
            // Uses the same format as the border part of Label.toString.
            return String.format(Locale.CHINA, "{color='%s', width=%f}", mColor, mWidth);
        }
    }
}
