/*
 * Copyable share text read by Gson: the desc array gives plain strings and the title array gives
 * TitleData entries, each with text, a colour string and an int font.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class ShareTextCopyData extends MineBexBaseModel {

    @SerializedName("desc")
    public ArrayList<String> copyContents;

    @SerializedName("title")
    public ArrayList<TitleData> mTitleDatas;

    public final class TitleData {
        @SerializedName("text")
        public String text;

        @SerializedName("color")
        public String color;

        @SerializedName("font")
        public int font;
    }
}
