/*
 * Holds a user's city name and numeric city code, set by the constructor and publicly mutable.
 */
package com.valsaro.minebex.utils.location;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 记录用户的位置
 */
public class UserLocationModel extends MineBexBaseModel {
    public String cityName;
    public int cityCode;

    public UserLocationModel(String cityName, int cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }
}
