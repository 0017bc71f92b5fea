/*
 * Holds two strings, alipay and weixin, mapped from JSON keys of those names.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class NotifyUrl extends MineBexBaseModel {
    @Expose
    public String alipay;

    @Expose
    public String weixin;
}
