/*
 * Service extension entry with content text and a ServiceExtDetail; with no @SerializedName, keys
 * map by field name.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.model.Marker;

public class ServiceExtBean extends MineBexBaseModel implements Marker {
    public ServiceExtDetail detail;
    public String content;
}
