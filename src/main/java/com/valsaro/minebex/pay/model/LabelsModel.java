/*
 * Gson-filled label list and size settings; the getters return the stored objects themselves, so
 * changing the returned list changes this model.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public final class LabelsModel extends MineBexBaseModel {
    @Expose
    @SerializedName("tags")
    ArrayList<PdtLabelsModel> labels;

    @SerializedName("size")
    SizeModel mSizeModel;

    public final ArrayList<PdtLabelsModel> getLabels() {
        return labels;
    }

    public final SizeModel getSizeModel() {
        return mSizeModel;
    }

    public static class SizeModel extends MineBexBaseModel {
        public int margin;
        public int size;
    }
}
