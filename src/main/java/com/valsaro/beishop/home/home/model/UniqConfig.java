/*
 * Holds the item deduplication switch. Gson reads the value by the field's own name.
 */
package com.valsaro.beishop.home.home.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 商品去重开关
 * open_item_deduplication: 1-开  0-关
 */
public class UniqConfig extends MineBexBaseModel {

    public int open_item_deduplication;

    /**
     * Only 1 means on; 0, any other number, or a missing field read as off.
     */
    public boolean uniqFlagOn() {
        return 1 == open_item_deduplication;
    }
}
