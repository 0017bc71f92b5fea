package com.valsaro.beishop.bdbase.multitype.core;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Base for list items; type chooses the provider that renders the row.
 */
public class TypeModel extends MineBexBaseModel {

    @SerializedName("type")
    public String type;

    /**
     * Derives type from the model's own fields; models that carry it in another field override
     * this.
     */
    public void setType() {
    }
}
