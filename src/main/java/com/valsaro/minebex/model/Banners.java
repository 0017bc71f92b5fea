/*
 * Gson model with image, target and title strings, each matched to the JSON key of the same name.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class Banners extends MineBexBaseModel {

    @Expose
    public String img; // 跳转的图片背景

    @Expose
    public String target; // 跳转地址

    @Expose
    public String title; // 跳转的文字描述

}
