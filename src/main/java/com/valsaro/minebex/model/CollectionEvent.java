/*
 * Pairs a brand id with a long begin time; Gson can read and write both fields.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class CollectionEvent extends MineBexBaseModel {

    @Expose
    public int brandId;

    @Expose
    public long beginTime;
}
