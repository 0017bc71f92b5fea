/*
 * Groups a product id and an iid with a long begin time; Gson can read and write all three fields.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class CollectionProduct extends MineBexBaseModel {

    @Expose
    public int productId;

    @Expose
    public long beginTime;

    @Expose
    public int iid;
}
