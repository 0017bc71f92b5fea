package com.valsaro.android.labels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * model for mapping the labels.
 */
public final class Labels implements Serializable {

    @SerializedName("tags")
    @Expose
    List<Label> labels;

    /**
     * get labels list.
     */
    public final List<Label> getLabels() {
        // May be null if the "tags" field was absent.
        return labels;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Empty when labels is null; every entry is followed by "|",
        // including the last.
        if (labels == null) {
            return builder.toString();
        }
        for (Label label : labels) {
            builder.append(label.toString());
            builder.append("|");
        }
        return builder.toString();
    }
}
