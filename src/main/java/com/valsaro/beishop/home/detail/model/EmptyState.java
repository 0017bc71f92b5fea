/*
 * Holds an empty-content state parsed by Gson: a message, a titled link, and a description split
 * into head, middle and end strings held in a nested object.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class EmptyState {

    @SerializedName("empty_message")
    public String emptyMessage;

    @SerializedName("link_title")
    public String linkTitle;

    @Expose
    @SerializedName("link")
    public String link;

    @SerializedName("inspire_desc")
    public InspireDesc inspireDesc;


    public static final class InspireDesc {

        @SerializedName("desc_head")
        public String head;

        @SerializedName("desc_middle")
        public String middle;

        @SerializedName("desc_end")
        public String end;

    }

}
