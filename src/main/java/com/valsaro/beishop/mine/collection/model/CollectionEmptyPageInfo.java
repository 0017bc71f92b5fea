/*
 * Holds the hint text and the link shown when the favorites list is empty.
 */
package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.SerializedName;

public final class CollectionEmptyPageInfo {

    @SerializedName("hint")
    public String hint;

    @SerializedName("target_title")
    public String targetTitle;

    @SerializedName("target")
    public String target;

    /**
     * With no no-argument constructor, Gson fills the fields without running this; it serves code
     * that builds an instance directly.
     */
    public CollectionEmptyPageInfo(String hint, String targetTitle, String target) {
        this.hint = hint;
        this.targetTitle = targetTitle;
        this.target = target;
    }
}
