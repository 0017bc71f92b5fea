/*
 * Gson model carrying a numeric level and its text description.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

/**
 * 获取后壳用户等级
 */
public class BackShellLevel extends MineBexBaseModel {
    @Expose
    public int level;
    @Expose
    public String desc;
}
