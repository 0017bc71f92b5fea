/*
 * Holds the JSON string, read from the "content" key, that CommitIdInfoAction parses.
 */
package com.valsaro.beishop.identify.api.model;

import com.google.gson.annotations.SerializedName;

public final class IdentityContent {

    @SerializedName("content")
    public String content;

}
