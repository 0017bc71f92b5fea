/*
 * Adds JSON-mapped width and height so image holders can size their views from the data.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import com.google.gson.annotations.SerializedName;

/**
 * details：详情holder数据基类
 */
public class BaseSizeHolderInfo extends BaseHolderInfo {
    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

}
