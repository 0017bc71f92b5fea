package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

/**
 * An image with its size and jump target, plus a type string.
 */
public class DetailDrain extends MineBexBaseModel {

    @Expose
    public String img;

    @Expose
    public int img_width;

    @Expose
    public int img_height;

    @Expose
    public String jump_target;

    @Expose
    public String type;
}
