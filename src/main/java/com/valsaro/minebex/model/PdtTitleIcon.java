/*
 * Corner badge icon. Without annotations, Gson maps the keys icon, width and height by field name.
 */
package com.valsaro.minebex.model;

public class PdtTitleIcon extends MineBexBaseModel{

    //角标图标url
    public String icon;
    //角标宽
    public int width;
    //角标高
    public int height;
}
