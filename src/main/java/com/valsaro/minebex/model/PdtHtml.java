/*
 * Product detail text holder. Its fields lack annotations, so Gson maps the keys desc and props by
 * field name.
 */
package com.valsaro.minebex.model;

public class PdtHtml extends MineBexBaseModel{

    //图文详情，包括尺码表内容
    public String desc;

    //商品属性
    public String props;

}
